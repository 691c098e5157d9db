// Stand-in for androidx.compose.ui.graphics.nativeCanvas (the platform canvas of a Compose canvas).
package paint

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.nativeCanvas

object CanvasUtils {
    @JvmStatic
    fun nativeCanvas(canvas: Canvas): android.graphics.Canvas = canvas.nativeCanvas
}
