/*
 * Traversal callback: mode 0 clears the child of each DragAndDropNode whose f.r_3 is set and
 * continues, else skips its subtree; other modes cast to l_2 and return true.
 */
package app.gesture

import a2.a2_2
import u1.l_2

class ChildClearVisitor(owner: Any?, val mode: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? = when (mode) {
        0 -> {
            val node = o as DragAndDropNode
            if (node.f.r_3) {
                node.child = null
                a2_2.ContinueTraversal
            } else {
                a2_2.SkipSubtreeAndContinueTraversal
            }
        }
        else -> {
            o as l_2
            true
        }
    }
}
