// Stand-in for the private tree-walk helpers of Compose's DelegatableNode.kt: pop (the top of a
// node stack, or null) and addLayoutNodeChildren (the head node of each layout child, last first).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package node

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.requireLayoutNode

object NodeTraversal {
    @JvmStatic
    fun pop(stack: MutableVector<Modifier.Node>?): Modifier.Node? =
        if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1)

    @JvmStatic
    fun addChildren(stack: MutableVector<Modifier.Node>, node: Modifier.Node) =
        node.requireLayoutNode()._children.forEachReversed { stack.add(it.nodes.head) }
}
