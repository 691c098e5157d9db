// Stand-in for Compose's FocusEventModifierNode.getFocusState (the state its focus targets give
// it) and FocusTargetNode.refreshFocusEventNodes (internal there).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package focus

import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.getFocusState
import androidx.compose.ui.focus.refreshFocusEventNodes

object FocusEvents {
    @JvmStatic
    fun resolveFocusStatus(node: FocusEventModifierNode): FocusState = node.getFocusState()

    @JvmStatic
    fun notifyEventNodes(node: FocusTargetModifierNode) = (node as FocusTargetNode).refreshFocusEventNodes()
}
