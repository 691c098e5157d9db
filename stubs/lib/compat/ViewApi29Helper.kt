// Stand-ins for androidx.core's ViewCompat.Api29Impl / Api30Impl content-capture calls under
// invented names.
package compat

import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat

object ViewApi29Helper {
    @JvmStatic
    @RequiresApi(29)
    fun getContentCaptureSession(view: View): ContentCaptureSession? = view.contentCaptureSession
}

object ViewApi30Helper {
    /**
     * Via ViewCompat, a no-op below API 30, unlike Api30Impl.
     */
    @JvmStatic
    fun setImportantForContentCapture(view: View, mode: Int) = ViewCompat.setImportantForContentCapture(view, mode)
}
