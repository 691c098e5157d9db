// Stand-ins for Compose's LayoutModifierNode (a0_2: measure g, the four intrinsics e, h, b, c) and
// IntrinsicMeasureScope (v0_2) as compiled Java code names them (shape only).
package a2

import y1.c0_2
import y1.e0_2
import y1.f0_2

interface v0_2

interface a0_2 {
    fun g(scope: f0_2, measurable: c0_2, constraints: Long): e0_2
    fun e(scope: v0_2, measurable: c0_2, height: Int): Int
    fun h(scope: v0_2, measurable: c0_2, height: Int): Int
    fun b(scope: v0_2, measurable: c0_2, width: Int): Int
    fun c(scope: v0_2, measurable: c0_2, width: Int): Int
}
