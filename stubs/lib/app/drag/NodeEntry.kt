// Stand-ins for Compose's SemanticsNodeWithAdjustedBounds and SemanticsNodeCopy (internal there): a
// semantics node as the current tree holds it (data is the same node, as the translation code names
// it), and a copy of a node's own configuration and of its children that were in the tree.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.drag

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntSet
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode

class NodeEntry(val node: SemanticsNode) {
    val data: SemanticsNode get() = node
}

typealias TranslationEntry = NodeEntry

class NodeSnapshot(node: SemanticsNode, currentNodes: IntObjectMap<NodeEntry>) {
    val config: SemanticsConfiguration = node.unmergedConfig
    val children = MutableIntSet().apply {
        node.replacedChildren.forEach { if (currentNodes.contains(it.id)) add(it.id) }
    }
}
