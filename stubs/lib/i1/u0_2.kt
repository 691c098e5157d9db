// Stand-in for androidx.compose.ui.graphics.SolidColor, built from a packed color; brush is the real one.
package i1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

open class u0_2(color: Long) {
    @JvmField
    val brush: Brush = SolidColor(Color(color.toULong()))
}
