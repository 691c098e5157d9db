// Stand-in for Compose foundation's scrollable-container node (internal there) as traversal lambdas
// read it: whether it scrolls (s).
package v

abstract class p0_2 : androidx.compose.ui.Modifier.Node() {
    var s = false
}
