package rules

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import app.navigation2.SettingsScreen
import app.navigation2.composeIn
import functions.Callback1
import functions.Function0

/** The custom rules screen's shared pieces: the CIDR rows' tag icon, built on first use. */
object CustomRulesUi {
    @JvmField
    var tagIcon: vector.VectorIcon? = null

    /**
     * The settings page (it opens the custom rules) in the compiled form its restart lambda (CustomRuleFieldContent)
     * calls; [loading] and [onReconnect] reach the route, not the page, and the logs row needs the route's controller.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun customRuleContent(
        loading: Boolean, onBypass: Callback1, onAppRouting: Function0, homeCountry: String, onAdBlock: Callback1, onCustomRules: Function0,
        ruleCount: Int, bypass: Boolean, onAutoConnect: Callback1, adBlock: Boolean, onHomeCountry: Callback1, onReconnect: Function0,
        onSupport: Function0, onReferral: Function0, onDevices: Function0, autoConnect: Boolean, modifier: ui.ViewModifier?,
        composer: runtime.Composer, changed: Int,
    ): Unit = composeIn(composer) {
        Box(modifier ?: Modifier) {
            SettingsScreen(
                onBypass as Function1<*, Unit>, { onAppRouting() }, homeCountry, onAdBlock as Function1<*, Unit>, { onCustomRules() },
                ruleCount, bypass, onAutoConnect as Function1<*, Unit>, adBlock, onHomeCountry as Function1<*, Unit>, { onSupport() },
                { onReferral() }, { onDevices() }, autoConnect, null,
            )
        }
    }
}
