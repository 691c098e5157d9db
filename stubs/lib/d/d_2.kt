// Stand-in for a shrunk R8-merged lambda class of Compose's enter/exit transitions: the graphics
// layer block that applies the alpha, scale and transform-origin animations (kind 10), and the
// transform-origin target of an enter/exit state (kind 11, from the transitions' data).
package d

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import s.g1_2
import ui.animation.c0_2
import ui.animation.d0_2

class d_2(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 11) return (second as c0_2).transformOrigin(value, third as d0_2)
        val scope = value as GraphicsLayerScope
        scope.alpha = ((first as g1_2?)?.value as Float?) ?: 1f
        val scale = ((second as g1_2?)?.value as Float?) ?: 1f
        scope.scaleX = scale
        scope.scaleY = scale
        scope.transformOrigin = ((third as g1_2?)?.value as TransformOrigin?) ?: TransformOrigin.Center
        return Unit
    }
}
