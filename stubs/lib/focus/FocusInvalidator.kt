// Stand-in for Compose's FocusInvalidationManager (its node sets are private there): the focus
// properties, event and target nodes waiting for an update, the targets whose events were deferred,
// and the callback run once they are applied.
package focus

import androidx.collection.MutableScatterSet
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusPropertiesModifierNode
import androidx.compose.ui.focus.FocusTargetModifierNode

class FocusInvalidator(val onApply: () -> Unit) {
    val propertiesNodes = MutableScatterSet<FocusPropertiesModifierNode>()
    val eventNodes = MutableScatterSet<FocusEventModifierNode>()
    val targetNodes = MutableScatterSet<FocusTargetModifierNode>()
    val invalidatedTargets = MutableScatterSet<FocusTargetModifierNode>()
}
