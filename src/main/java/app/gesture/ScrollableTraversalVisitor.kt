package app.gesture

import a2.a2_2
import a2.b2_2
import androidx.lifecycle.g0_2
import h0.q_2
import kotlin.jvm.internal.Ref
import u1.l_2
import v.p0_2

/**
 * Each mode is a separate visitor body; the first constructor selects mode 0, which offers its
 * event to each attached node.
 */
class ScrollableTraversalVisitor : (Any?) -> Any? {
    val mode: Int
    val result: Ref.BooleanRef
    var event: g0_2? = null

    constructor(event: g0_2, node: DragAndDropNode, result: Ref.BooleanRef) {
        mode = 0
        this.result = result
        this.event = event
    }

    constructor(result: Ref.BooleanRef, mode: Int) {
        this.mode = mode
        this.result = result
    }

    override fun invoke(o: Any?): Any? = when (mode) {
        0 -> {
            if (!(o as DragAndDropNode).r_3) {
                a2_2.SkipSubtreeAndContinueTraversal
            } else {
                // Once a node accepted the drag the flag stays set.
                result.element = o.dispatchDragStarted(event!!) || result.element
                a2_2.ContinueTraversal
            }
        }
        1 -> {
            if ((o as q_2).f.a_2.a_2.f.length > 0) {
                result.element = false
            }
            Unit
        }
        2 -> {
            val node = o as b2_2?
            // once a scrollable container was found the flag stays set
            result.element = result.element || (node as p0_2).s
            // Returns the negated flag, so every node from the first one with s set onward gets
            // false.
            !result.element
        }
        else -> {
            // The first node with s set clears the result and cancels, so no later node is
            // visited.
            if ((o as l_2).s) {
                result.element = false
                a2_2.CancelTraversal
            } else {
                a2_2.ContinueTraversal
            }
        }
    }
}
