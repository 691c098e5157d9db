// Stand-ins for Compose semantics names under invented names: the text of a node (SemanticsProperties
// .Text), its text-substitution action (SemanticsActions.SetTextSubstitution) and an action value.
package semantics

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties

object ListKeys {
    @JvmField
    val LINES = SemanticsProperties.Text
}

object TextKeys {
    @JvmField
    val TEXT = SemanticsActions.SetTextSubstitution
}

typealias PropertyValue = AccessibilityAction<*>
