// Stand-in for androidx.compose.ui.node.DelegatingNode under an invented name.
package node

typealias DelegatingModifierNode = androidx.compose.ui.node.DelegatingNode
