/*
 * Shows and edits the per-app routing choice that AppRouting stores. Radio rows pick the mode, a
 * search box filters the launchable apps, and each filtered app is drawn by ListItemLambda, which
 * gets the shared `selected` and `changed` states. A mode tap saves the mode at once and sets
 * `changed`. The Apply button shows only while `changed` is true, and it clears the flag after
 * calling onApply. The app list and the saved values are read once, when the screen first
 * composes.
 */
package app.routing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.actions.ListItemLambda
import app.navigation2.RouteHeader
import app.theme.LvThemes
import app.theme.lvTextStyle
import app.ui.draw.ButtonVariant
import app.ui.support.LvButton
import com.sylaren.R

/**
 * Which apps use the VPN: the mode, the launchable apps with a search over their names, and Apply,
 * which reconnects a running tunnel so the choice takes effect.
 */
@Composable
fun AppRoutingScreen(onApply: () -> Unit, onBack: () -> Unit, modifier: Modifier?) {
    val context = LocalContext.current
    val colors = LvThemes.colors
    // installedApps queries the package manager, so remember keeps the result from the first
    // composition. Apps installed while the screen is open appear only when it is composed anew.
    val apps = remember { AppRouting.installedApps(context) }
    // This is kept as a MutableState object rather than a delegated var because the same object is
    // handed to every list row below.
    val selected = remember { mutableStateOf(AppRouting.packages(context)) }
    // Set by a mode change and passed to the rows. It alone decides whether Apply is shown.
    val changed = remember { mutableStateOf(false) }
    var mode by remember { mutableStateOf(AppRouting.mode(context)) }
    var query by remember { mutableStateOf("") }
    Column((modifier ?: Modifier).fillMaxSize().padding(horizontal = 16.dp)) {
        RouteHeader(R.string.app_routing_title, onBack)
        // Each pair is a stored mode string and its label. The string is exactly what saveMode
        // writes and what the `mode != "off"` check below compares against.
        for ((value, label) in listOf("off" to R.string.app_routing_mode_off, "only" to R.string.app_routing_mode_only, "except" to R.string.app_routing_mode_except)) {
            Row(
                Modifier.fillMaxWidth().selectable(mode == value, role = Role.RadioButton) {
                    mode = value
                    // The mode is saved on the tap itself, before Apply, so leaving without Apply
                    // still keeps the new mode.
                    AppRouting.saveMode(context, value)
                    changed.value = true
                }.padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(mode == value, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = colors.accent, unselectedColor = colors.textMuted))
                Text(stringResource(label), Modifier.padding(start = 8.dp), color = colors.textPrimary, style = lvTextStyle(15))
            }
        }
        if (changed.value) {
            // onApply runs first and the flag is cleared after it, so the button disappears only
            // once onApply has returned.
            LvButton(stringResource(R.string.app_routing_apply), { onApply(); changed.value = false }, ButtonVariant.Primary, fullWidth = true)
        }
        // In "off" mode the search and the list are hidden. The query stays remembered and comes
        // back when another mode is picked.
        if (mode != "off") {
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth().padding(vertical = 8.dp), label = { Text(stringResource(R.string.app_routing_search)) }, singleLine = true)
            // A blank query shows every app. Otherwise the trimmed query is matched
            // case-insensitively inside the label, so " chr " matches "Chrome".
            val shown = apps.filter { query.isBlank() || it.label.contains(query.trim(), ignoreCase = true) }
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // This is a plain scrolling Column, not a lazy list, so every filtered row is
                // composed at once. Each row gets its index into `shown`, not into `apps`.
                for (index in shown.indices) ListItemLambda(shown, context, selected, changed, colors).invoke(this, index, p0.p_2.wrap(currentComposer), 0)
            }
        }
    }
}
