// Stand-in for androidx.compose.ui.graphics.Color statics as the app's code reads them: Black, the base
// color of the pressed highlight (White) and copy(alpha).
package paint

import androidx.compose.ui.graphics.Color

object Colors {
    @JvmField val BLACK: Long = Color.Black.value.toLong()
    @JvmField val BASE_COLOR: Long = Color.White.value.toLong()

    @JvmStatic
    fun copyWithAlpha(alpha: Float, color: Long): Long = i1.v_2.b(alpha, color)
}
