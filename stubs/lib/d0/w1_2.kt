// Stand-in for the shrunk placement lambda that places a child at the origin (its kind is the merged
// class's case).
package d0

import y1.m0_2

class w1_2(private val placeable: m0_2, @Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Unit {
    override fun invoke(scope: Any?) = placeable.place(scope, 0, 0)
}
