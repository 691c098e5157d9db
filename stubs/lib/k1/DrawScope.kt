// Stand-in for androidx.compose.ui.graphics.drawscope.DrawScope as the app's draw code calls it: the
// scope, with packed sizes and offsets (Long) and colors, its size and draw context through getters,
// and drawCircle$default (drawCircleDefault: bit 2 center, bit 3 alpha, bit 4 style).
package k1

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

class DrawScope(@JvmField val scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
    fun toPx(dp: Float): Float = with(scope) { androidx.compose.ui.unit.Dp(dp).toPx() }

    fun getSize(): Long = h1.Sizes.pack(scope.size)

    fun getDrawContext() = Context(scope)

    /**
     * Unlike Compose's drawArc, where the caller chooses useCenter, this stub always passes false,
     * so the arc is never closed to the center.
     */
    fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, style: StrokeStyle) =
        scope.drawArc(Color(color.toULong()), startAngle, sweepAngle, false, Offset(unpackX(topLeft), unpackY(topLeft)),
            Size(unpackX(size), unpackY(size)), style = style.stroke)

    fun drawCircle(brush: Brush, radius: Float, center: Long, style: DrawStyle) =
        scope.drawCircle(brush, radius, Offset(unpackX(center), unpackY(center)), style = style)

    class Context(private val scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
        fun getCanvas() = scope.drawContext.canvas
    }

    companion object {
        private fun unpackX(packed: Long) = Float.fromBits((packed shr 32).toInt())

        private fun unpackY(packed: Long) = Float.fromBits(packed.toInt())

        /**
         * This stub takes no alpha, so circles are always drawn at full alpha. It also ignores bit
         * 1 and uses the given radius, where Compose's default is half the size's minDimension.
         */
        @JvmStatic
        fun drawCircleDefault(scope: DrawScope, color: Long, radius: Float, center: Long, style: StrokeStyle?, mask: Int) =
            scope.scope.drawCircle(
                Color(color.toULong()), radius,
                if (mask and 4 != 0) scope.scope.center else Offset(unpackX(center), unpackY(center)),
                style = if (mask and 16 != 0 || style == null) Fill else style.stroke,
            )
    }
}
