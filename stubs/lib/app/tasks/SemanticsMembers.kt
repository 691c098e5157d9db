// Members of Compose's semantics types under the names ViewTranslationHelper reads them by: a node's
// id (viewId) and own configuration (properties), a configuration's values by key (values; these two
// are internal there: see node.NodeMembers) and an action's function (callback).
package app.tasks

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import node.NodeMembers

val SemanticsNode.viewId: Int get() = id
val SemanticsNode.properties: SemanticsConfiguration get() = NodeMembers.unmergedConfig(this)
val SemanticsConfiguration.values get() = NodeMembers.props(this)
val AccessibilityAction<*>.callback get() = action
