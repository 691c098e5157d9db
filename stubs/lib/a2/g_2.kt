// Stand-in for Compose's DelegatableNode helpers under the shrunk name a2.g_2: the owner of a node
// (w, requireOwner: the view hosting the composition) and traverseDescendants with the node's own key
// (z).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package a2

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.traverseDescendants

object g_2 {
    @JvmStatic
    fun w(node: Modifier.Node): Any = node.requireOwner()

    @JvmStatic
    fun z(node: TraversableNode, visitor: (Any?) -> Any?) = node.traverseDescendants { visitor(it) as TraverseDescendantsAction }
}
