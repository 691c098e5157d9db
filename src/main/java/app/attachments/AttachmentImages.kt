package app.attachments

import app.core.BitmapCache
import app.core.SharedState
import app.core.loadBitmapCoroutine
import app.main.ApiRequestRunner
import androidx.compose.ui.graphics.asAndroidBitmap
import kotlinx.coroutines.CoroutineScope

/** The sent attachments' bitmap cache and downloader (SharedState's, ApiRequestRunner kind 0). */
internal object AttachmentImages {
    val bitmaps: BitmapCache get() = SharedState.bitmapCache
    val client: ApiRequestRunner? get() = SharedState.handler
}

/** Downloads and decodes attachment [id] (loadBitmapCoroutine, which caches the bitmap). */
internal fun AttachmentLoadTask(client: ApiRequestRunner, id: Int, unused: Any?): suspend CoroutineScope.() -> i1.i? = {
    loadBitmapCoroutine(id) { client(it) as ByteArray }?.let { i1.i(it.asAndroidBitmap()) }
}
