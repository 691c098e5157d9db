/*
 * Draws a settings row whose whole surface acts as one switch. The row's toggleable modifier owns
 * the click and the Role.Switch semantics, so the Switch drawn inside only mirrors the checked
 * state. Text colours and the checked track colour come from the LvThemes palette, and a second
 * entry point adapts untyped callers onto the same row.
 */
package toggles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle

/** The settings screen's switch rows. */
object ToggleRows {
    /** Title and description with a switch; tapping anywhere on the row flips it. */
    @Composable
    fun SwitchRowItem(title: String, description: String, checked: Boolean, onToggle: (Boolean) -> Unit) {
        val colors = LvThemes.colors
        // toggleable is applied before padding, so the padded area is part of the tap target.
        // onToggle receives the flipped value, so tapping a checked row reports false.
        Row(
            Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onToggle).padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the switch leaves, so a long title
            // wraps instead of pushing the switch off the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(title, color = colors.textPrimary, style = lvTextStyle(15, FontWeight.Medium))
                // An empty description draws nothing, so the row holds only the title and no 2 dp
                // gap.
                if (description.isNotEmpty()) Text(description, color = colors.textSecondary, style = lvTextStyle(12))
            }
            // onCheckedChange is null, so the switch has no click handling of its own and each tap
            // is handled once, by the row.
            Switch(checked = checked, onCheckedChange = null, colors = SwitchDefaults.colors(checkedTrackColor = colors.accent))
        }
    }

    /** SwitchRow in the compiled form the settings rows call. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SwitchRow(title: String, description: String, checked: Boolean, onToggle: Function1<*, *>, composer: Composer, changed: Int) =
        app.navigation2.composeIn(composer) { SwitchRowItem(title, description, checked) { (onToggle as (Any?) -> Any?)(it) } }
}
