// Stand-in for androidx.compose.foundation.border (Modifier.border(width, color, shape)).
package e5

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object Borders {
    @JvmStatic
    fun border(width: Float, color: Long, modifier: Modifier, shape: Shape): Modifier = modifier.border(width.dp, Color(color.toULong()), shape)

    @JvmStatic
    fun border(width: Float, color: Color, modifier: Modifier, shape: Shape): Modifier = modifier.border(width.dp, color, shape)
}
