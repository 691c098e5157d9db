// Stand-in for androidx.compose.ui.graphics.vector.PathBuilder under its shrunk names; a holds the nodes.
package o1

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * The Int argument is ignored, and each instance starts with an empty PathBuilder.
 */
class g_2(@Suppress("UNUSED_PARAMETER") unused: Int) {
    private val path = PathBuilder()

    @JvmField
    val a: List<PathNode> = path.nodes

    fun a() = path.close()
    fun b(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = path.curveTo(x1, y1, x2, y2, x3, y3)
    fun c(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) = path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)
    fun e(dx: Float) = path.horizontalLineToRelative(dx)
    fun f(x: Float, y: Float) = path.lineTo(x, y)
    fun g(dx: Float, dy: Float) = path.lineToRelative(dx, dy)
    fun h(x: Float, y: Float) = path.moveTo(x, y)
    fun i(x1: Float, y1: Float, x2: Float, y2: Float) = path.reflectiveCurveTo(x1, y1, x2, y2)
    fun j(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
    fun l(dy: Float) = path.verticalLineToRelative(dy)
}
