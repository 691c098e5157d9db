// Stand-in for androidx.compose.ui.Modifier.Node under an invented name. Its internal members
// (kindSet, child, ...) are read through node.NodeMembers.
package modifier

typealias ModifierNode = androidx.compose.ui.Modifier.Node
