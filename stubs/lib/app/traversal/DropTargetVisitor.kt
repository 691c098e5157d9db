// Stand-in for the traversal lambda of Compose's DragAndDropNode.onMoved: the first descendant
// drag-and-drop node that contains the drag position becomes the target, ending the traversal; and
// the private DragAndDropNode.contains(position) it uses.
package app.traversal

import android.view.DragEvent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.lifecycle.g0_2
import app.gesture.DragAndDropNode
import com.google.android.gms.internal.play_billing.v1_2
import kotlin.jvm.internal.Ref

class DropTargetVisitor(
    private val target: Ref.ObjectRef<Any?>,
    @Suppress("UNUSED_PARAMETER") node: DragAndDropNode,
    private val event: g0_2,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Any?) -> Any? {
    override fun invoke(child: Any?): Any? {
        val dragEvent = event.g as DragEvent
        return if (child is DragAndDropNode && v1_2.d(child, v1_2.a(dragEvent.x, dragEvent.y))) {
            target.element = child
            TraverseDescendantsAction.CancelTraversal
        } else {
            TraverseDescendantsAction.ContinueTraversal
        }
    }
}

object DropTargets {
    @JvmStatic
    fun contains(node: androidx.compose.ui.Modifier.Node, position: Long): Boolean {
        if (!node.isAttached) return false
        val coordinates = node.requireLayoutCoordinates()
        if (!coordinates.isAttached) return false
        val origin = coordinates.positionInRoot()
        val x = Float.fromBits((position shr 32).toInt())
        val y = Float.fromBits(position.toInt())
        return x >= origin.x && x <= origin.x + coordinates.size.width && y >= origin.y && y <= origin.y + coordinates.size.height
    }
}
