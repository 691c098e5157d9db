// Stand-in for Compose's AndroidContentCaptureManager (internal there), with the members its
// content-capture check and the translation helpers use: the host view, the current semantics nodes
// by id, the copies taken at the last check, and the events it sends.
package app.tasks

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import androidx.compose.ui.semantics.SemanticsNode
import app.drag.HostView
import app.drag.NodeEntry
import app.drag.NodeSnapshot

abstract class ViewHost(val view: HostView) {
    val previousNodes = MutableIntObjectMap<NodeSnapshot>()
    var previousRoot: NodeSnapshot? = null
    var checkPending = false

    abstract fun isCaptureEnabled(): Boolean

    abstract fun currentNodes(): IntObjectMap<NodeEntry>

    abstract fun diffSubtree(node: SemanticsNode, previous: NodeSnapshot?)

    abstract fun updateSubtree(node: SemanticsNode, previous: NodeSnapshot?)

    abstract fun sendTextChanged(text: String, id: Int)
}
