package app.drag

import a2.a2_2
import a2.g_2
import android.view.DragEvent
import android.view.View
import androidx.compose.ui.platform.`DragAndDropModifierOnDragListener$modifier$1`
import androidx.lifecycle.g0_2
import app.gesture.d_2
import app.gesture.e_2
import app.gesture.f_2
import kotlin.jvm.internal.Ref

class DragAndDropListener : View.OnDragListener, e1.b_2 {
    val dragSession: f_2 = f_2()
    val subscribers = p.f_2(0)
    val modifier = `DragAndDropModifierOnDragListener$modifier$1`(this)

    override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
        val dragAndDropEvent = g0_2(dragEvent, 4)
        return when (dragEvent.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val handled = Ref.BooleanRef()
                val event = d_2(dragAndDropEvent, this.dragSession, handled)
                // Children are visited only when the root's own check returns ContinueTraversal;
                // any other result stops the traversal at the root.
                if (event(this.dragSession) == a2_2.ContinueTraversal) {
                    g_2.z(this.dragSession, event)
                }
                // Subscribers get the start event after the traversal, whatever the nodes
                // answered.
                val iterator = p.a(this.subscribers)
                while (iterator.hasNext()) {
                    (iterator.next() as f_2).I0(dragAndDropEvent)
                }
                // Android stops sending this view events for the drag until ACTION_DRAG_ENDED when
                // this is false, so it is true only if some node set the flag.
                handled.element
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                this.dragSession.F0(dragAndDropEvent)
                false
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                this.dragSession.H0(dragAndDropEvent)
                false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                this.dragSession.G0(dragAndDropEvent)
                false
            }
            DragEvent.ACTION_DROP -> {
                // Only a drop passes on the session's own answer, which Android reports as the
                // drop result.
                this.dragSession.E0(dragAndDropEvent)
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                val event2 = e_2(dragAndDropEvent, 0)
                if (event2(this.dragSession) != a2_2.ContinueTraversal) {
                    return false
                }
                g_2.z(this.dragSession, event2)
                false
            }
            else -> false
        }
    }
}
