package app.gesture

import a2.b2_2
import a2.g_2
import android.view.DragEvent
import app.traversal.DropTargetVisitor
import com.google.android.gms.internal.play_billing.v1_2
import kotlin.jvm.internal.Ref

class DragAndDropNode : b1.n_2(), b2_2,
    a2.n_2 {

    override fun o(): Any = DragAndDropNodeKey

    override fun x0() {
        // Dropping the child means the next move has no current child, so its target gets a fresh
        // enter.
        child = null
    }


    var child: DragAndDropNode? = null

    /**
     * Forwards the start of a drag to the current child; false when there is none.
     */
    fun dispatchDragStarted(event: androidx.lifecycle.g0_2): Boolean {
        return child?.dispatchDragStarted(event) ?: false
    }

    fun dispatchDragEntered(event: androidx.lifecycle.g0_2) {
        child?.dispatchDragEntered(event)
    }

    /**
     * Forwards the exit to the current child and forgets it.
     */
    fun dispatchDragExited(event: androidx.lifecycle.g0_2) {
        child?.dispatchDragExited(event)
        child = null
    }

    /**
     * Re-evaluates which child receives the drag and forwards enter, move and exit
     * events accordingly.
     */
    fun dispatchDragMoved(event: androidx.lifecycle.g0_2) {
        val currentChild = child

        // The current child is kept only while v1_2.d accepts the drag's x/y position; otherwise a
        // new target is searched for.
        val keepCurrent = currentChild != null && run {
            val dragEvent = event.g as DragEvent
            v1_2.d(currentChild, v1_2.a(dragEvent.x, dragEvent.y))
        }

        val dropTarget: DragAndDropNode? = if (keepCurrent) {
            // continue with the current child
            currentChild
        } else {
            // otherwise look for a new target among the descendants
            val found: b2_2? = if (!f.r_3) {
                null
            } else {
                val ref = Ref.ObjectRef<Any?>()
                g_2.z(this, DropTargetVisitor(ref, this, event, 5))
                ref.element as b2_2?
            }
            found as DragAndDropNode?
        }

        // A target appearing where there was none gets enter before its first move.
        if (dropTarget != null && currentChild == null) {
            dropTarget.dispatchDragEntered(event)
            dropTarget.dispatchDragMoved(event)
        } else if (dropTarget == null && currentChild != null) {
            currentChild.dispatchDragExited(event)
        } else if (dropTarget != currentChild) {
            // When switching targets, the new one enters and moves before the old one exits.
            dropTarget?.dispatchDragEntered(event)
            dropTarget?.dispatchDragMoved(event)
            currentChild?.dispatchDragExited(event)
        } else {
            dropTarget?.dispatchDragMoved(event)
        }

        // Stored only after dispatching, so the exit calls above still reach the previous child.
        child = dropTarget
    }

    fun dispatchDragEnded(event: androidx.lifecycle.g0_2) {
        child?.dispatchDragEnded(event)
    }
}
