// The internal members of Compose's Modifier.Node, DelegatingNode and FocusTargetNode and of
// androidx.collection's MutableScatterSet under the names ActionDispatcher's focus-invalidation
// case reads them by (see node.NodeMembers).
package app.drag

import androidx.collection.MutableScatterSet
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import node.NodeMembers

val Modifier.Node.kindSet: Int get() = NodeMembers.kindSet(this)
val Modifier.Node.childKindSet: Int get() = NodeMembers.childKindSet(this)
val Modifier.Node.child: Modifier.Node? get() = NodeMembers.child(this)
val DelegatableNode.attached: Boolean get() = node.isAttached
val DelegatingNode.delegate: Modifier.Node? get() = NodeMembers.delegate(this)
val MutableScatterSet<*>.elements: Array<Any?> get() = NodeMembers.elements(this)
val MutableScatterSet<*>.metadata: LongArray get() = NodeMembers.metadata(this)

@OptIn(ExperimentalComposeUiApi::class)
fun FocusTargetModifierNode.getFocusStatus(): FocusState = focusState

fun FocusTargetModifierNode.refreshFocusStatus() = NodeMembers.invalidateFocus(this)
