// Stand-in for androidx.compose.ui.graphics.ColorKt.Color(Long) (d): the packed color of an ARGB value.
package paint

import androidx.compose.ui.graphics.Color

object q_2 {
    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()
}
