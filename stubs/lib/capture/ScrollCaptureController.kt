// Stand-in for Compose's ComposeScrollCaptureCallback (internal there): the image request of a
// scroll-capture session for an area, which answers the area actually captured; requestImage runs
// it for a caller that passes its continuation.
package capture

import android.view.ScrollCaptureSession
import androidx.compose.ui.unit.IntRect
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class ScrollCaptureController {
    abstract suspend fun onScrollCaptureImageRequest(session: ScrollCaptureSession, captureArea: IntRect): IntRect

    companion object {
        @JvmStatic
        fun requestImage(controller: ScrollCaptureController, session: ScrollCaptureSession, area: IntRect, continuation: Continuation<Any?>): Any? =
            suspend { controller.onScrollCaptureImageRequest(session, area) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
