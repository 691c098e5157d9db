// Stand-in for androidx.core's ContentInfoCompat.Compat (the wrapped platform ContentInfo) under an
// invented name.
package diagnostics

import android.content.ClipData
import android.view.ContentInfo

interface AdBlockRepository {
    fun getClip2(): ClipData
    fun getFlags2(): Int
    fun getSource2(): Int
    fun getContentInfo(): ContentInfo
}
