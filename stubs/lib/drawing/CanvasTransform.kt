// Stand-in for Compose's DrawTransform under an invented name: translate, and scale about the origin
// (the callers move the pivot themselves).
package drawing

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawTransform

class CanvasTransform(private val transform: DrawTransform) {
    fun translate(left: Float, top: Float) = transform.translate(left, top)

    fun scale(scaleX: Float, scaleY: Float) = transform.scale(scaleX, scaleY, Offset.Zero)
}
