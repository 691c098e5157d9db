// Stand-in for androidx.core's TraceCompat under an invented name.
package app.tracing

import androidx.core.os.TraceCompat

object TraceHelper {
    @JvmStatic
    fun beginSection(name: String) = TraceCompat.beginSection(name)
}
