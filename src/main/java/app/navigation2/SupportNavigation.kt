package app.navigation2

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation action handler.
 *
 * Uses an `Int` discriminator to branch among three kinds of navigation:
 * - 0: configures a [NavOptionsBuilder] to pop up to the graph's start destination
 *   (saving state), launch single-top and restore state;
 * - 1: navigates to the support article for the given slug;
 * - 2: navigates to the support article for the given slug with [NavOptionsConfig] options.
 *
 * @param navController navigation graph controller
 * @param kind          operation discriminator (0, 1, or 2)
 */
internal class SupportNavigation(
    private val navController: NavHostController,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(argument: Any) {
        when (kind) {
            0 -> {
                // Kind 0 must receive a NavOptionsBuilder; any other argument type throws
                // ClassCastException.
                val options = argument as NavOptionsBuilder
                // Popping to the start destination with saveState, together with restoreState
                // below, lets each top-level destination keep its back stack when it is
                // reselected.
                options.popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                options.launchSingleTop = true
                options.restoreState = true
            }
            1 -> {
                val slug = argument as String
                // The route matches the support/{slug} destination in AppNavHost.
                navController.navigate("support/$slug")
            }
            else -> {
                // Every kind other than 0 and 1 lands here.
                val slug = argument as String
                navController.navigate("support/$slug", NavOptionsConfig(1))
            }
        }
    }
}
