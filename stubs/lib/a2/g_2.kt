// Stand-in for Compose's DelegatableNode helpers under the shrunk name a2.g_2: the owner of a node
// (w, requireOwner: the view hosting the composition).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package a2

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.requireOwner

object g_2 {
    @JvmStatic
    fun w(node: Modifier.Node): Any = node.requireOwner()
}
