// Stand-ins for the graphics-layer names of Compose's ReusableGraphicsLayerScope as compiled code
// names them: the layer shape (Shape), its outline (Outline), and the equality of packed Color and
// TransformOrigin values.
package paint

typealias LayerShape = androidx.compose.ui.graphics.Shape
typealias LayerOutline = androidx.compose.ui.graphics.Outline

object BasicColors {
    @JvmStatic
    fun same(first: Long, second: Long): Boolean = first == second
}

object LongUtils {
    @JvmStatic
    fun same(first: Long, second: Long): Boolean = first == second
}
