// Stand-in for the type of ComposeUiNode.Constructor (ComposeUiNode itself is internal to compose-ui).
package a2

typealias j_2 = () -> Any
