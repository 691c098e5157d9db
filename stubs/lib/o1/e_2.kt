// Stand-in for androidx.compose.ui.graphics.vector.ImageVector.Builder: the constructor with its
// default mask (bit 5 tint color, bit 6 tint blend mode), path (a) and build (b).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package o1

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

open class e_2(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int,
) {
    @JvmField
    val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        if (mask and 64 != 0) BlendMode.SrcIn else BlendMode(tintBlendMode),
        autoMirror,
    )

    fun b(): f_2 = f_2(builder.build())

    companion object {
        @JvmStatic
        fun a(builder: e_2, pathData: List<PathNode>, fill: i1.u0_2) {
            // Only the fill is passed, so stroke, alphas, fill type and path name always keep
            // addPath's defaults.
            builder.builder.addPath(pathData, fill = fill.brush)
        }
    }
}
