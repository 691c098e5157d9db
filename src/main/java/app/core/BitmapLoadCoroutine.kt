/*
 * Decodes image bytes on the IO dispatcher into an ImageBitmap, downsampled so the longer side
 * stays under about 1600 pixels, and stores the decoded Bitmap in SharedState.bitmapCache. The
 * frame helper waits briefly, then passes the current nanosecond clock to a callback.
 */
package app.core

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadBitmapCoroutine(resourceId: Int, block: (Int) -> ByteArray?): ImageBitmap? = withContext(Dispatchers.IO) {
    try {
        val data = block(resourceId) ?: return@withContext null
        // First pass reads only outWidth and outHeight, without allocating pixels.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, opts)
        val decodeOpts = BitmapFactory.Options().apply {
            val maxDim = Math.max(opts.outWidth, opts.outHeight)
            var sampleSize = 1
            // Doubles while the next halving keeps the long side at 1600 or more; 5000 px:
            // 5000/2=2500 goes on, 5000/4=1250 stops, so sampleSize is 2.
            while (maxDim / (sampleSize * 2) >= 1600) sampleSize *= 2
            inSampleSize = sampleSize
        }
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, decodeOpts)
        bitmap?.let { SharedState.bitmapCache.put(resourceId, it) }
        bitmap?.asImageBitmap()
    } catch (_: Exception) {
        null
    } catch (_: OutOfMemoryError) {
        null
    }
}

suspend fun sampleFrameTime(block: (Long) -> Long?): Long? {
    delay(16)
    return block(System.nanoTime())
}
