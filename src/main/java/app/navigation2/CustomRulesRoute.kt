package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.util.CustomRulesScreen

/**
 * Custom-rules screen lambda.
 *
 * Renders [CustomRulesScreen] with the supplied [rules], [groups],
 * and rule callbacks. The back action is a [NavigateAction] for the
 * caller's [navController], remembered per controller instance.
 *
 * @param rules    first list shown on the screen
 * @param groups   second list shown on the screen
 * @param onAdd    callback to add a rule
 * @param onEdit   callback to edit a rule
 * @param onRemove callback to remove a rule
 * @param onMove   callback to move a rule
 * @param navController back-stack controller for the back action
 */
internal class CustomRulesRoute(
    private val rules: List<*>,
    private val groups: List<*>,
    private val onAdd: Function1<*, Unit>,
    private val onEdit: Function1<*, Unit>,
    private val onRemove: Function1<*, Unit>,
    private val onMove: Function1<*, Unit>,
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, flags: Int) {
        // The back action is remembered per controller instance, so it is not recreated on every
        // recomposition.
        composer.startReplaceGroup(5004770)
        val changed = composer.changedInstance(navController)
        var back = composer.rememberedValue()
        if (changed || back === Composer.Empty) {
            // Discriminator 3 is used for the custom-rules back action.
            back = NavigateAction(navController, 3)
            composer.updateRememberedValue(back)
        }
        composer.endReplaceGroup()
        // The four rule callbacks share one type, so their order must match CustomRulesScreen's
        // parameters; swapping them still compiles.
        composeIn(composer) { CustomRulesScreen(rules, groups, onAdd, onEdit, onRemove, onMove, back as () -> Unit, null) }
    }
}
