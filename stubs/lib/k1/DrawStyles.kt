// Stand-in for androidx.compose.ui.graphics.drawscope.Fill.
package k1

import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

object DrawStyles {
    @JvmField
    val FILL: DrawStyle = Fill
}
