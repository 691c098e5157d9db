// Stand-in for Compose's Constraints.constrain(IntSize) on packed values under a shrunk name (i).
package app.billing.ui

import androidx.compose.ui.unit.Constraints

object u1_2 {
    @JvmStatic
    fun i(constraints: Long, size: Long): Long {
        val c = Constraints(constraints)
        val width = (size shr 32).toInt().coerceIn(c.minWidth, c.maxWidth)
        val height = size.toInt().coerceIn(c.minHeight, c.maxHeight)
        return (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
    }
}
