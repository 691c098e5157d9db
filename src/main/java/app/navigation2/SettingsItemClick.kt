package app.navigation2

import androidx.navigation.NavHostController

/**
 * Navigation item click handler that routes [NavItem] taps through [navigateIfResumed].
 *
 * Special-cases the settings item: unless [settingsOnly] is set, a settings tap
 * is handed to [onNavigate] as a [NavigateAction] instead of navigating directly.
 *
 * @param settingsOnly  when true, the settings item navigates like every other item
 * @param onNavigate    handler invoked with the navigate action for the settings item
 * @param navController back-stack controller for routing
 */
internal class SettingsItemClick(
    private val settingsOnly: Boolean,
    private val onNavigate: (NavigateAction) -> Unit,
    private val navController: NavHostController,
) : (NavItem) -> Unit {
    override fun invoke(item: NavItem) {
        // This literal must match the settings route registered in AppNavHost, or settings taps
        // fall through to plain navigation.
        if (item.route == "settings" && !settingsOnly) {
            // Discriminator 0 goes to NavigateAction; the settings item does not navigate here
            // itself.
            onNavigate(NavigateAction(navController, 0))
        } else {
            navController.navigateIfResumed(item.route)
        }
    }
}
