/*
 * Draws one of three pieces of UI from a single lambda class. kind picks the branch, and data and
 * content are cast to different types in each branch. The rail and bar branches loop over navItems
 * and mark an item selected when the current destination, or any parent graph of it, carries the
 * item's route. They also remember one NavItemClick per item so taps reach the handler passed in
 * content. The third branch shows the size of the server list as an uppercased plural label. If
 * kind does not match the runtime types of data or content, the cast fails.
 */
package app.navigation2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.actions.HintTextContent
import app.theme.AppColors
import app.theme.labelTextStyle
import com.sylaren.R

/**
 * Multi-variant UI lambda.
 *
 * Renders one of three modes based on [kind]:
 * - 0: navigation rail items for [navItems], the current destination marking the selected one.
 * - 1: navigation bar items for [navItems], the current destination marking the selected one.
 * - 2: server count label (pluralised "N servers") as an UPPERCASE subtitle.
 *
 * @param data    the [NavHostController] for variants 0 and 1, the server list for variant 2
 * @param kind    variant discriminator (0 = rail items, 1 = bar items, 2 = server count)
 * @param content the item click handler for variants 0 and 1, the [AppColors] for variant 2
 */
internal class ServerListContent(
    private val data: Any,
    private val kind: Int,
    private val content: Any,
) : (Any, Composer, Int) -> Unit {
    /**
     * scope is ignored by branches 0 and 2. Branch 1 needs it to be a RowScope, because
     * NavigationBarItem can only be called inside a row scope.
     */
    override fun invoke(scope: Any, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // The body is skipped only when flags masked with 0x11 equal 16 and the composer
                // allows skipping. Otherwise every rail item is emitted again.
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composeIn(composer) {
                    val navController = data as NavHostController
                    // Reading the back stack as state makes this block recompose on every
                    // navigation. With no entry the destination is null, so no item is selected.
                    val destination = navController.currentBackStackEntryAsState().value?.destination
                    val onItemClick = content as (NavItem) -> Unit
                    for (item in navItems) {
                        // Walking hierarchy lets an item stay selected while a destination nested
                        // inside its route's graph is showing, not only on the exact route.
                        val selected = destination?.hierarchy?.any { it.route == item.route } == true
                        val label = stringResource(item.labelResId)
                        composer.startReplaceGroup(-1633490746)
                        // `or` rather than `||` runs both changed checks every time, so the
                        // composer records both values on each composition.
                        val changed = composer.changed(onItemClick) or composer.changed(item)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === Composer.Empty) {
                            // The remembered click is rebuilt only when the handler or the item
                            // changes. Otherwise the same instance is reused, so
                            // NavigationRailItem sees a stable onClick.
                            onClick = NavItemClick(onItemClick, item, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        NavigationRailItem(
                            selected = selected,
                            onClick = onClick as () -> Unit,
                            icon = rememberComposableLambda(57265388, true, NavItemIcon(selected, item, label, 0)),
                            label = rememberComposableLambda(-1840034487, true, HintTextContent(label, 2)),
                        )
                    }
                }
            }
            1 -> {
                val rowScope = scope as RowScope
                // If the caller has not already described rowScope in bits 6, the composer is
                // asked instead. For example, flags 16 with an unchanged scope gives dirty 18,
                // which allows a skip. A changed scope gives 20, and 20 masked with 0x13 is 16, so
                // the bar is redrawn.
                val dirty = if ((flags and 6) == 0) flags or (if (composer.changed(rowScope)) 4 else 2) else flags
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composeIn(composer) {
                    val navController = data as NavHostController
                    val destination = navController.currentBackStackEntryAsState().value?.destination
                    val onItemClick = content as (NavItem) -> Unit
                    for (item in navItems) {
                        val selected = destination?.hierarchy?.any { it.route == item.route } == true
                        val label = stringResource(item.labelResId)
                        composer.startReplaceGroup(-1633490746)
                        val changed = composer.changed(onItemClick) or composer.changed(item)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === Composer.Empty) {
                            onClick = NavItemClick(onItemClick, item, 1)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        // with(rowScope) supplies the receiver that NavigationBarItem requires.
                        with(rowScope) {
                            NavigationBarItem(
                                selected = selected,
                                onClick = onClick as () -> Unit,
                                icon = rememberComposableLambda(719130918, true, NavItemIcon(selected, item, label, 1)),
                                label = rememberComposableLambda(37759209, true, HintTextContent(label, 3)),
                            )
                        }
                    }
                }
            }
            else -> {
                val servers = data as List<*>
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composeIn(composer) {
                    // servers.size is used both to choose the plural form and as the format
                    // argument. An empty list therefore renders the zero-quantity text with 0, and
                    // the result is uppercased after formatting.
                    Text(
                        text = pluralStringResource(R.plurals.servers_count, servers.size, servers.size).uppercase(),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = (content as AppColors).ink500,
                        style = labelTextStyle(11, o2.k_2.k, 1.0),
                    )
                }
            }
        }
    }
}
