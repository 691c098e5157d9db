/*
 * Builds the app's navigation graph. An AppNavHost is itself a function of NavGraphBuilder, so it
 * can be handed over as the graph-building lambda, and its invoke registers twelve routes. Screen
 * state, loading flags and callbacks all arrive through the constructor and are kept as read-only
 * fields. invoke passes each route its own slice of those fields by building a route object, such
 * as HomeRoute or ComposableRoute, and that object becomes the destination's content. These
 * objects capture the field values as they stand when invoke runs.
 */
package app.navigation2

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.TicketDetailResponse
import com.sylaren.android.data.model.UsageStats
import com.sylaren.android.data.model.User
import app.ui.bandwidth.ConnectionState
import app.devices.DeviceRepository

/**
 * Main navigation graph builder that wires every top-level route to its
 * corresponding screen content.
 *
 * **Route-to-content mapping:**
 * - `home`            : [HomeRoute]
 * - `servers`         : [ServersRoute]
 * - `account`         : [AccountRoute]
 * - `settings`        : [SettingsScreenRoute]
 * - `devices`         : [ComposableRoute] with `kind = 2`
 * - `referral`        : [ReferralOrTicketRoute] with `kind = 0`
 * - `support`         : [SupportRoute]
 * - `support/{slug}`  : [ReferralOrTicketRoute] with `kind = 1`
 * - `support_new`     : [NewTicketRoute]
 * - `app_routing`     : [ComposableRoute] with `kind = 0`
 * - `custom_rules`    : [CustomRulesRoute]
 * - `logs`            : [ComposableRoute] with `kind = 1`
 */
internal class AppNavHost(
    private val bandwidth: BandwidthSnapshot,
    private val country: Country?,
    private val referral: ReferralInfo?,
    private val ticket: TicketDetailResponse?,
    private val usageStats: UsageStats?,
    private val user: User?,
    private val deviceRepository: DeviceRepository?,
    private val longMillis: Long?,
    private val email: String,
    private val accountText: String?,
    private val accountMessage: String?,
    private val settingsText: String?,
    private val logText: String,
    private val servers: List<*>,
    private val rules: List<*>,
    private val routingRules: List<*>,
    private val tickets: List<*>,
    private val serverDetails: Map<*, *>,
    private val navController: NavHostController,
    private val connectionState: ConnectionState,
    private val onSettingClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onAccount: () -> Unit,
    private val onDevices: () -> Unit,
    private val onAccountRefresh: () -> Unit,
    private val onAccountPrimary: () -> Unit,
    private val onAccountSecondary: () -> Unit,
    private val onSettingsAction: () -> Unit,
    private val onReferralAction: () -> Unit,
    private val onSupportAction: () -> Unit,
    private val onAppRouting: () -> Unit,
    private val onLogsClear: () -> Unit,
    private val onServerClick: Function1<*, Unit>,
    private val onServerAction: Function1<*, Unit>,
    private val onServerOption: Function1<*, Unit>,
    private val onAccountEvent: Function1<*, Unit>,
    private val onSettingsToggle: Function1<*, Unit>,
    private val onSettingsChange: Function1<*, Unit>,
    private val onSettingsSelect: Function1<*, Unit>,
    private val onSettingsUpdate: Function1<*, Unit>,
    private val onTicketEvent: Function1<*, Unit>,
    private val onRuleAdd: Function1<*, Unit>,
    private val onRuleEdit: Function1<*, Unit>,
    private val onRuleRemove: Function1<*, Unit>,
    private val onRuleMove: Function1<*, Unit>,
    private val onReferralEvent: Function2<*, *, Unit>,
    private val onTicketReply: Function3<*, *, *, Unit>,
    private val onNewTicketSubmit: Function5<*, *, *, *, *, Unit>,
    private val connected: Boolean,
    private val vpnActive: Boolean,
    private val autoConnect: Boolean,
    private val trialActive: Boolean,
    private val hasSubscription: Boolean,
    private val serversLoading: Boolean,
    private val accountLoading: Boolean,
    private val settingsLoading: Boolean,
    private val settingsEnabled: Boolean,
    private val settingsActive: Boolean,
    private val settingsBusy: Boolean,
    private val referralLoading: Boolean,
    private val ticketsLoading: Boolean,
    private val ticketLoading: Boolean,
    private val newTicketSending: Boolean,
) : (NavGraphBuilder) -> Unit {

    // Each composable call adds one destination, in the order written here. Every content object
    // is built eagerly, before the destination is ever shown, so a constructor failure in any
    // route would surface while the graph is being built.
    override fun invoke(nav: NavGraphBuilder) {
        // Home takes the largest share of state. onSettingClick is also given to servers, and
        // navController is handed on so the screen can navigate.
        nav.composable(
            route = "home",
            content = HomeRoute(
                onSettingClick, connectionState, longMillis, connected, country, vpnActive, email, autoConnect,
                bandwidth, usageStats, onRefresh, navController, onAccount, trialActive, hasSubscription, onDevices,
            ),
        )
        // serverDetails is an untyped map and servers an untyped list, so their element types are
        // fixed only by what ServersRoute casts them to.
        nav.composable(
            route = "servers",
            content = ServersRoute(
                onSettingClick, onServerClick, servers, country, serverDetails, serversLoading, onServerAction,
                navController, onServerOption,
            ),
        )
        // onAccount is also passed to home, so both screens trigger the same callback.
        nav.composable(
            route = "account",
            content = AccountRoute(
                onAccountRefresh, user, accountLoading, vpnActive, accountText, onAccountPrimary, onAccount,
                accountMessage, onAccountSecondary, onAccountEvent,
            ),
        )
        // rules and routingRules are the same lists later given to custom_rules, so the settings
        // and rule screens always see the same data.
        nav.composable(
            route = "settings",
            content = SettingsScreenRoute(
                settingsLoading, onSettingsToggle, navController, settingsText, onSettingsChange, rules, routingRules,
                settingsEnabled, onSettingsSelect, settingsActive, onSettingsUpdate, onSettingsAction, settingsBusy,
            ),
        )
        // deviceRepository may be null. ComposableRoute's kind 2 branch then emits nothing,
        // leaving the devices destination blank rather than failing.
        nav.composable(route = "devices", content = ComposableRoute(deviceRepository, navController, 2))
        // Referral and support/{slug} share ReferralOrTicketRoute and differ only in their data,
        // callbacks and the final 0 or 1.
        nav.composable(
            route = "referral",
            content = ReferralOrTicketRoute(onReferralAction, referral, referralLoading, onReferralEvent, navController, 0),
        )
        nav.composable(route = "support", content = SupportRoute(onSupportAction, tickets, ticketsLoading, navController))
        // {slug} is a path argument. SupportNavigation builds "support/$slug", which matches this
        // pattern.
        nav.composable(
            route = "support/{slug}",
            content = ReferralOrTicketRoute(onTicketEvent, ticket, ticketLoading, onTicketReply, navController, 1),
        )
        nav.composable(route = "support_new", content = NewTicketRoute(newTicketSending, onNewTicketSubmit, navController))
        // The three-argument ComposableRoute constructor puts onAppRouting into content and
        // navController into target. Its kind 0 branch remembers NavigateAction(navController, 2)
        // as the screen's back action.
        nav.composable(route = "app_routing", content = ComposableRoute(onAppRouting, navController, 0))
        // Rule changes go out through four separate one-argument callbacks. This route holds no
        // rule state of its own beyond the two lists.
        nav.composable(
            route = "custom_rules",
            content = CustomRulesRoute(rules, routingRules, onRuleAdd, onRuleEdit, onRuleRemove, onRuleMove, navController),
        )
        // The two-argument ComposableRoute constructor fixes kind to 1 and swaps positions:
        // logText becomes target and onLogsClear becomes content. No navController is involved.
        nav.composable(route = "logs", content = ComposableRoute(logText, onLogsClear))
    }
}
