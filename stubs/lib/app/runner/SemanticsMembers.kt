// Internal members of Compose's semantics types and of androidx.collection's IntObjectMap under the
// names TaskRunnable's content-capture case reads them by (see node.NodeMembers), and the array of a
// MutableVector (items) its input-command case reads.
package app.runner

import androidx.collection.IntObjectMap
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsOwner
import node.NodeMembers

val IntObjectMap<*>.keys: IntArray get() = NodeMembers.keys(this)
val IntObjectMap<*>.values: Array<Any?> get() = NodeMembers.values(this)
val IntObjectMap<*>.metadata: LongArray get() = NodeMembers.metadata(this)
val SemanticsConfiguration.props get() = NodeMembers.props(this)
val MutableVector<*>.items: Array<*> get() = NodeMembers.content(this)

fun SemanticsOwner.rootNode() = unmergedRootSemanticsNode
