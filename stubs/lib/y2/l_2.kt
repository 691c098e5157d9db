// Stand-ins for Compose's view-interop focus group (FocusGroupPropertiesNode and the private helpers
// of FocusGroupNode.android.kt) as its enter and exit callbacks use them: the node's focused child
// (s) and embedded view (i.c), the focused rect of the owner relative to the embedded view (i.b), and
// whether a view is a descendant of another (i.a).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package y2

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner

abstract class l_2 : Modifier.Node() {
    var s: View? = null

    abstract val embeddedView: View
}

object i {
    @JvmStatic
    fun c(node: l_2): View = node.embeddedView

    @JvmStatic
    fun b(focusOwner: FocusOwner, hostView: View, embeddedView: View): Rect {
        val host = IntArray(2).also { hostView.getLocationOnScreen(it) }
        val embedded = IntArray(2).also { embeddedView.getLocationOnScreen(it) }
        val focused = focusOwner.getFocusRect() ?: return Rect(0, 0, embeddedView.width, embeddedView.height)
        return Rect(
            focused.left.toInt() + host[0] - embedded[0],
            focused.top.toInt() + host[1] - embedded[1],
            focused.right.toInt() + host[0] - embedded[0],
            focused.bottom.toInt() + host[1] - embedded[1],
        )
    }

    @JvmStatic
    fun a(parent: View, child: View): Boolean {
        var view = child.parent
        while (view != null) {
            if (view === parent) return true
            view = view.parent
        }
        return false
    }
}
