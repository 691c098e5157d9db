/*
 * Draws the custom-rules page as a scrolling column with the shared route header. It loops over
 * two fixed sections, domains then ranges, and gives each a title. Each section's list and its add
 * and remove functions go to CustomRuleEntriesContent. The private callback helper turns each
 * typed Kotlin function into the Callback1 object that CustomRuleEntriesContent takes.
 */
package app.util

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.actions.CustomRuleEntriesContent
import app.navigation2.RouteHeader
import app.theme.LvThemes
import app.theme.lvTextStyle
import com.sylaren.R
import functions.Callback1

/** The domains and IPv4 ranges that skip the VPN: each list with its input field (CustomRuleEntriesContent 0 and 1). */
@Composable
fun CustomRulesScreen(
    domains: List<*>, cidrs: List<*>, onAddDomain: Function1<*, Unit>, onRemoveDomain: Function1<*, Unit>,
    onAddCidr: Function1<*, Unit>, onRemoveCidr: Function1<*, Unit>, onBack: () -> Unit, modifier: Modifier?,
) {
    val colors = LvThemes.colors
    // A null modifier falls back to the plain Modifier. The padding comes after verticalScroll, so
    // it applies inside the scrolling content.
    Column((modifier ?: Modifier).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        RouteHeader(R.string.settings_custom_rules, onBack)
        for ((kind, title) in listOf(0 to R.string.custom_rules_domains, 1 to R.string.custom_rules_cidrs)) {
            Text(stringResource(title), Modifier.padding(top = 12.dp), color = colors.textSecondary, style = lvTextStyle(13, FontWeight.SemiBold))
            // kind 0 takes the domain list and its callbacks, and any other kind takes the CIDR
            // ones.
            val (items, onAdd, onRemove) = if (kind == 0) Triple(domains, onAddDomain, onRemoveDomain) else Triple(cidrs, onAddCidr, onRemoveCidr)
            // New Callback1 wrappers are made on every composition of this loop.
            CustomRuleEntriesContent(callback(onAdd), items, callback(onRemove), kind).invoke(p0.p_2.wrap(currentComposer), 0)
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun callback(f: Function1<*, Unit>): Callback1 = object : Callback1 {
    // The unchecked cast hands p1 to f as it is, so an argument of the wrong type fails inside f,
    // and f's Unit is returned as Any?.
    override fun invoke(p1: Any?): Any? = (f as (Any?) -> Unit)(p1)
}
