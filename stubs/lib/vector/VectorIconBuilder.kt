// Stand-in for androidx.compose.ui.graphics.vector.ImageVector.Builder under the names
// CustomRuleEntriesContent uses (addPath, build); it is an o1.e_2.
package vector

import androidx.compose.ui.graphics.vector.PathNode

class VectorIconBuilder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int,
) : o1.e_2(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, mask) {
    fun build() = VectorIcon(builder.build())

    companion object {
        @JvmStatic
        fun addPath(builder: VectorIconBuilder, pathData: List<PathNode>, fill: paint.SolidBrush) = a(builder, pathData, fill)
    }
}
