// Stand-ins for Compose's AndroidComposeView and its accessibility delegate (internal there), with
// the members their posted runnables use: the hover-exit event waiting to be sent, measure and
// layout, the semantics tree, and the pending semantics check.
package app.drag

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsOwner

abstract class HostView(context: Context) : ViewGroup(context) {
    var hoverExitScheduled = false
    var lastHoverEvent: MotionEvent? = null

    abstract val semanticsOwner: SemanticsOwner

    abstract fun sendHoverExit(event: MotionEvent)

    abstract fun measureAndLayout(sendPointerUpdate: Boolean)
}

abstract class SemanticsDelegate(val view: HostView) {
    var semanticsCheckPending = false

    abstract fun checkForSemanticsChanges()
}
