// Stand-in for androidx.compose.ui.graphics.ColorKt.Color(Long) (d): the packed color of an ARGB value;
// and RectangleShape (a_2).
package paint

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object q_2 {
    @JvmField
    val a_2: Shape = RectangleShape

    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()
}
