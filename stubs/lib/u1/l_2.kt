// Stand-in for Compose's pointer-hover-icon node (internal there) as traversal lambdas read it:
// whether the cursor is within its bounds (s).
package u1

abstract class l_2 : androidx.compose.ui.Modifier.Node() {
    var s = false
}
