package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.billing.ui.LogsScreen
import app.devices.DeviceRepository
import app.devices.DevicesScreen
import app.routing.AppRoutingScreen

/**
 * Multi-variant composable-route lambda.
 *
 * Renders either the app-routing screen (kind = 0), the logs screen
 * (kind = 1), or the devices screen (kind = 2). The devices screen is only
 * shown when a [DeviceRepository] is present.
 *
 * @param content kind-dependent content — a `() -> Unit` for variants 0 and 1,
 *                or a [DeviceRepository] for variant 2
 * @param target  the [NavHostController] for variants 0 and 2, the log text for variant 1
 * @param kind    variant discriminator (0 = app-routing, 1 = logs, 2 = devices)
 */
internal class ComposableRoute private constructor(
    private val kind: Int,
    private val content: Any?,
    private val target: Any?,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    /**
     * Used for kinds 0 and 2; the controller is stored as the target.
     */
    constructor(content: Any?, navController: NavHostController, kind: Int) : this(kind, content, navController)

    /**
     * Logs swap slots: the text becomes the target and onBack the content, under fixed kind 1.
     */
    constructor(logText: String, onBack: () -> Unit) : this(1, onBack, logText)

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Kind 0 requires a non-null () -> Unit; any other content throws
                // ClassCastException.
                val onAppRouting = content as () -> Unit
                composer.startReplaceGroup(5004770)
                val navController = target as NavHostController
                // The back action is remembered and rebuilt only when a different controller
                // instance is passed.
                val changed = composer.changedInstance(navController)
                var back = composer.rememberedValue()
                if (changed || back === Composer.Empty) {
                    // Discriminator 2 is used for the app-routing back action.
                    back = NavigateAction(navController, 2)
                    composer.updateRememberedValue(back)
                }
                composer.endReplaceGroup()
                composeIn(composer) { AppRoutingScreen(onAppRouting, back as () -> Unit, null) }
            }
            1 -> {
                // The log text must be a String, and the callback a () -> Unit.
                composeIn(composer) { LogsScreen(target as String, content as () -> Unit, null) }
            }
            else -> {
                // Every kind other than 0 and 1 is treated as devices.
                val navController = target as NavHostController
                // A null repository skips the whole branch, so nothing is drawn and nothing is
                // remembered.
                val repo = content as DeviceRepository?
                if (repo != null) {
                    composer.startReplaceGroup(5004770)
                    val changed = composer.changedInstance(navController)
                    var back = composer.rememberedValue()
                    if (changed || back === Composer.Empty) {
                        // Devices uses discriminator 10 for its back action.
                        back = NavigateAction(navController, 10)
                        composer.updateRememberedValue(back)
                    }
                    composer.endReplaceGroup()
                    composeIn(composer) { DevicesScreen(repo, back as () -> Unit, null) }
                }
            }
        }
    }
}
