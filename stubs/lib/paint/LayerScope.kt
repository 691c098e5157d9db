// Stand-in for androidx.compose.ui.graphics.GraphicsLayerScope as the app's layer code sets it.
package paint

import androidx.compose.ui.graphics.GraphicsLayerScope

class LayerScope(private val scope: GraphicsLayerScope) {
    fun setScaleX(value: Float) {
        scope.scaleX = value
    }

    fun setScaleY(value: Float) {
        scope.scaleY = value
    }

    fun setAlpha(value: Float) {
        scope.alpha = value
    }
}
