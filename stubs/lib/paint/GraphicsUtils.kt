// Stand-in for androidx.compose.ui.graphics: Paint() (createPaint, its platform paint as nativePaint) and
// Color.toArgb of a packed color.
package paint

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb

object GraphicsUtils {
    @JvmStatic
    fun createPaint() = Created(Paint())

    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()

    class Created(paint: Paint) {
        val nativePaint: Any = paint.asFrameworkPaint()
    }
}
