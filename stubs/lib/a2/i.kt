// Stand-in for the type of ComposeUiNode.SetCompositeKeyHash (ComposeUiNode itself is internal to
// compose-ui).
package a2

typealias i = Any.(Int) -> Unit
