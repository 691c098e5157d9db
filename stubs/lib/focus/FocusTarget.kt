// Stand-ins for Compose's focus node types under invented names (FocusTargetNode is internal: its
// public interface).
package focus

typealias FocusTarget = androidx.compose.ui.focus.FocusTargetModifierNode
typealias FocusEventListener = androidx.compose.ui.focus.FocusEventModifierNode
typealias FocusPropertiesSource = androidx.compose.ui.focus.FocusPropertiesModifierNode
