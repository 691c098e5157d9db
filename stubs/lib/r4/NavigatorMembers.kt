// ComposeNavigator.isPop (internal there: see node.NodeMembers) for navigation-compose's transition
// lambdas in this package (u_2).
package r4

import androidx.compose.runtime.State
import androidx.navigation.compose.ComposeNavigator
import node.NodeMembers

val ComposeNavigator.isPop: State<Boolean> get() = NodeMembers.isPop(this)
