// Stand-in for androidx.compose.ui.graphics.LinearGradient as Brush.linearGradient(colors) makes it:
// from the top left to the bottom right corner of the area drawn.
package paint

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush

class g0_2(colors: List<*>) : ShaderBrush() {
    private val colors = colors.map { Color((it as v_2).value.toULong()) }

    override fun createShader(size: Size): Shader = LinearGradientShader(Offset.Zero, Offset(size.width, size.height), colors)

    override fun equals(other: Any?) = other is g0_2 && other.colors == colors

    override fun hashCode() = colors.hashCode()
}
