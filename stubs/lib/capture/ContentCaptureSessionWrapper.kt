// Stand-in for the constructor of androidx.core's ContentCaptureSessionCompat under an invented
// name: it wraps a platform session for its view.
package capture

import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.core.view.contentcapture.ContentCaptureSessionCompat

fun ContentCaptureSessionWrapper(session: ContentCaptureSession, view: View): ContentCaptureSessionCompat =
    ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view)
