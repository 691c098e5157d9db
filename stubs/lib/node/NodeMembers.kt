// The internal members of Compose's Modifier.Node, DelegatingNode and FocusTargetNode and of
// androidx.collection's scatter tables, for the extension properties that give them their invented
// names in the packages of the decompiled callers (app.drag).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package node

import androidx.collection.MutableScatterSet
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.DelegatingNode

object NodeMembers {
    fun kindSet(node: Modifier.Node) = node.kindSet
    fun childKindSet(node: Modifier.Node) = node.aggregateChildKindSet
    fun child(node: Modifier.Node) = node.child
    fun delegate(node: DelegatingNode) = node.delegate
    fun invalidateFocus(node: FocusTargetModifierNode) = (node as FocusTargetNode).invalidateFocus()
    fun elements(set: MutableScatterSet<*>): Array<Any?> = set.elements
    fun metadata(set: MutableScatterSet<*>): LongArray = set.metadata
}
