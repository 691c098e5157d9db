// Stand-in for a shrunk logging helper under an invented name: a warning of two joined parts.
package shared

import android.util.Log

object LogHelper {
    @JvmStatic
    fun logConcat(first: String, second: String?, tag: String) = Log.w(tag, first + second)
}
