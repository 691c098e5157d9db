// Stand-in for Compose's FocusInvalidationManager (its node sets are private there): the focus
// properties, event and target nodes waiting for an update, the targets whose events were deferred,
// and the callback run once they are applied.
package focus

import androidx.collection.MutableScatterSet

class FocusInvalidator(val onApply: () -> Unit) {
    val propertiesNodes = MutableScatterSet<FocusPropertiesSource>()
    val eventNodes = MutableScatterSet<FocusEventListener>()
    val targetNodes = MutableScatterSet<FocusTarget>()
    val invalidatedTargets = MutableScatterSet<FocusTarget>()
}
