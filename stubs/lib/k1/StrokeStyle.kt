// Stand-in for androidx.compose.ui.graphics.drawscope.Stroke, built with the default mask of its
// constructor (bit 1 miter, bit 2 cap, bit 3 join, bit 4 path effect).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package k1

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

class StrokeStyle(width: Float, miter: Float, cap: Int, join: Int, mask: Int) {
    @JvmField
    val stroke = Stroke(
        width,
        if (mask and 2 != 0) Stroke.DefaultMiter else miter,
        if (mask and 4 != 0) Stroke.DefaultCap else StrokeCap(cap),
        if (mask and 8 != 0) Stroke.DefaultJoin else StrokeJoin(join),
    )
}
