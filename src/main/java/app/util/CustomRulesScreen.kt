package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation2.RouteTitle
import com.sylaren.R

/** The custom rules route; its domain and CIDR lists come with the settings screens. */
@Composable
fun CustomRulesScreen(
    domains: List<*>, cidrs: List<*>, onAddDomain: Function1<*, Unit>, onRemoveDomain: Function1<*, Unit>,
    onAddCidr: Function1<*, Unit>, onRemoveCidr: Function1<*, Unit>, onBack: () -> Unit, modifier: Modifier?,
) = RouteTitle(R.string.settings_custom_rules, onBack)
