// Stand-in for R8-outlined helpers kept in a Compose UI class: string concatenation (w) and a log
// line made of a message, a value and a tag (t).
package a2

import android.util.Log

object g0_2 {
    @JvmStatic
    fun w(first: String, second: Any?): String = first + second

    @JvmStatic
    fun t(message: String, value: Any?, tag: String) {
        Log.w(tag, message + value)
    }
}
