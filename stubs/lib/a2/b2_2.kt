// Stand-ins for Compose node interfaces under shrunk names: TraversableNode (b2_2, traverseKey is o),
// the drag-and-drop modifier node role (n_2, none of its members implemented by the leftovers that
// take it), and TraversableNode's TraverseDescendantsAction (a2_2).
package a2

import androidx.compose.ui.node.TraversableNode

interface b2_2 : TraversableNode {
    fun o(): Any

    override val traverseKey: Any get() = o()
}

interface n_2

typealias a2_2 = TraversableNode.Companion.TraverseDescendantsAction
