// Stand-ins for Compose's Color component getters (ColorUtils) and its Color(r, g, b, a, colorSpace)
// constructor (BrushBase.color) on packed values, as the colorspace code calls them.
package paint

import androidx.compose.ui.graphics.Color

object ColorUtils {
    fun red(color: Long): Float = Color(color.toULong()).red
    fun green(color: Long): Float = Color(color.toULong()).green
    fun blue(color: Long): Float = Color(color.toULong()).blue
    fun alpha(color: Long): Float = Color(color.toULong()).alpha
}

object BrushBase {
    fun color(r: Float, g: Float, b: Float, a: Float, space: app.colorspace.ColorSpace): Long =
        Color(r, g, b, a, space.rgb).value.toLong()
}
