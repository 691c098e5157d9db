// Stand-in for androidx.compose.ui.semantics.SemanticsProperties under an invented name.
package app.semantics

import androidx.compose.ui.semantics.SemanticsProperties

object NodeProperties {
    val text = SemanticsProperties.Text
}
