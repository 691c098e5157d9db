/*
 * Wires the activity's state and handlers into one navigation graph and frames it with a bottom
 * bar on phones or a side rail on TV. A single NavHostController is created in MainContent and
 * shared by the bar or rail, the NavHost, the click handler and the two launch effects, so they
 * all act on one back stack. navigateIfResumed and asEffect both rely on the current entry being
 * RESUMED: the first drops a request that arrives too early, while the second waits for that state
 * before running its block. The second MainContent overload casts its handler arguments and
 * forwards them positionally to the first.
 */
package app.navigation2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.devices.DeviceRepository
import app.billing.ui.PaymentPage
import app.billing.ui.PlansSheet
import app.main.CheckoutNavigator
import app.theme.LvThemes
import app.ui.bandwidth.ConnectionState
import com.sylaren.R
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.Plan
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.TicketDetailResponse
import com.sylaren.android.data.model.UsageStats
import com.sylaren.android.data.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import o1.f_2

/** The four top-level destinations of the bottom bar (phones) and the side rail (TV). */
val navItems: List<NavItem> = listOf(
    NavItem("home", R.string.nav_home, f_2(Icons.Filled.Home), f_2(Icons.Outlined.Home)),
    NavItem("servers", R.string.nav_servers, f_2(Icons.Filled.Public), f_2(Icons.Outlined.Public)),
    NavItem("account", R.string.nav_account, f_2(Icons.Filled.Person), f_2(Icons.Outlined.Person)),
    NavItem("settings", R.string.nav_settings, f_2(Icons.Filled.Settings), f_2(Icons.Outlined.Settings)),
)

/**
 * Opens a top-level route as a bottom-bar tap does (SupportNavigation kind 0: back to the start
 * destination, keeping state), but only while the current entry is resumed, so a second tap
 * during a transition is dropped.
 */
fun NavController.navigateIfResumed(route: String) {
    // An empty back stack gives a null entry, which never equals RESUMED, so nothing navigates
    // before the graph has its first entry. During a transition the incoming entry has not yet
    // reached RESUMED, so repeated taps are dropped.
    if (currentBackStackEntry?.lifecycle?.currentState != Lifecycle.State.RESUMED) return
    // The receiver must actually be a NavHostController; the cast throws if it is called on a
    // plain NavController.
    navigate(route, SupportNavigation(this as NavHostController, 0))
}

/** The same, for the callers that hold the controller in its q4.b0_2 wrapper. */
fun navigateIfResumed(nav: q4.b0_2, route: String) = nav.navController.navigateIfResumed(route)

/**
 * The main screen: the navigation host with its routes, and the bottom bar on phones or the side
 * rail on TV. The parameters are the activity's state and handlers, as MainScreenContent gathers
 * them.
 */
@Composable
fun MainContent(
    connectionState: ConnectionState,
    connectedAt: Long?,
    isConnecting: Boolean,
    countries: List<Country>,
    selectedCountry: Country?,
    user: User?,
    isLoggedIn: Boolean,
    statusMessage: String,
    onConnectClick: () -> Unit,
    onSelectCountry: (Country) -> Unit,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String) -> Unit,
    onSignOut: () -> Unit,
    errorMessage: String?,
    onUpgrade: () -> Unit,
    showTrial: Boolean,
    isTrialLoading: Boolean,
    onStartTrial: () -> Unit,
    onRefreshStatus: () -> Unit,
    serverPings: Map<String, Int>,
    isPingTesting: Boolean,
    onPingTest: (List<String>) -> Unit,
    onPingTestNow: (List<String>) -> Unit,
    onReloadAccount: () -> Unit,
    onClearLogs: () -> Unit,
    bypassEnabled: Boolean,
    onBypassToggle: (Boolean) -> Unit,
    onReconnect: () -> Unit,
    adBlockEnabled: Boolean,
    onAdBlockToggle: (Boolean) -> Unit,
    autoConnectEnabled: Boolean,
    onAutoConnectToggle: (Boolean) -> Unit,
    homeCountry: String,
    onHomeCountrySelect: (String) -> Unit,
    customDomains: List<String>,
    customCidrs: List<String>,
    onAddDomain: (String) -> Unit,
    onRemoveDomain: (String) -> Unit,
    onAddCidr: (String) -> Unit,
    onRemoveCidr: (String) -> Unit,
    onGoogleSignIn: () -> Unit,
    onSignInWithCode: (String) -> Unit,
    isGoogleSignInLoading: Boolean,
    isCodeSignInLoading: Boolean,
    onCloseRedeem: () -> Unit,
    plans: List<Plan>,
    planPrices: Map<String, String>,
    isPlansLoading: Boolean,
    isPurchasing: Boolean,
    planError: String?,
    onSelectPlan: (String, String) -> Unit,
    onClosePlans: () -> Unit,
    paymentUrl: String?,
    onPaymentSuccess: () -> Unit,
    onPaymentCancelled: () -> Unit,
    isPremium: Boolean,
    planExpiresAt: String?,
    isTrial: Boolean,
    trialMessage: String,
    bandwidthSnapshot: BandwidthSnapshot,
    usageStats: UsageStats?,
    supportTickets: List<SupportTicket>,
    isSupportTicketsLoading: Boolean,
    selectedTicket: TicketDetailResponse?,
    isTicketLoading: Boolean,
    isTicketSending: Boolean,
    refreshSupportTickets: () -> Unit,
    openSupportTicket: (String) -> Unit,
    createSupportTicket: (String, String, String, List<String>, ((String) -> Unit)?) -> Unit = NoOpFiveArgHandler(),
    replySupportTicket: (String, String, List<String>) -> Unit = NoOpThreeArgHandler(),
    forceReviewPrompt: () -> Unit,
    requestLogin: (() -> Any?) -> Unit,
    redeemCode: (String, (Boolean, String?) -> Unit) -> Unit,
    openTicketSlug: String?,
    onTicketOpened: () -> Unit,
    referralInfo: ReferralInfo?,
    isReferralLoading: Boolean,
    devicesApi: DeviceRepository,
    refreshReferralInfo: () -> Unit,
    attachReferralCode: (String, (Boolean, String?) -> Unit) -> Unit,
    pendingReferralCode: String?,
    openScreen: String?,
    onScreenOpened: () -> Unit,
    isTablet: Boolean,
) {
    // This one controller is remembered for the life of the composition. Everything below receives
    // it, so the bar, the host and the effects always see the same current route.
    val nav = rememberNavController()
    // The theme colours are read once here and reused for the rail, bar and background containers.
    val colors = LvThemes.colors
    // On phones every destination is in the graph; on TV a settings tap goes through the activity's
    // single-flight launcher, and pushed screens are not opened.
    val phone = !isTablet
    // Rebuilt only when the controller, the form factor or requestLogin changes, so the bar items
    // keep one handler instance across recompositions.
    val onItemClick = remember(nav, phone, requestLogin) { SettingsItemClick(phone, requestLogin, nav) }
    // open_screen and a pushed support ticket, once each; the handlers clear them after.
    LaunchedEffect(openScreen, block = CheckoutNavigator(openScreen, tb.a { onUpgrade() }, phone, q4.b0_2(nav), tb.a { onScreenOpened() }, null).asEffect(nav))
    // The same pattern applies to a pushed ticket slug: keyed on the slug, delayed until RESUMED,
    // with onTicketOpened as the clearing callback. The controller is wrapped differently here
    // because SupportNavigationEffect takes its own wrapper.
    LaunchedEffect(openTicketSlug, block = SupportNavigationEffect(openTicketSlug, phone, app.parcel.b0_2(nav), tb.a { onTicketOpened() }, null).asEffect(nav))
    // Arguments are matched by name, and many AppNavHost names do not describe what is passed;
    // trace each one by its right-hand value. For example, trialMessage arrives as email,
    // onStartTrial as onDevices, showTrial as connected and isLoggedIn as vpnActive. onReconnect
    // feeds both onSettingsAction and onAppRouting, and autoConnectEnabled feeds both autoConnect
    // and settingsBusy. accountLoading is true while either the Google sign-in or the code sign-in
    // is running.
    val graph = AppNavHost(
        bandwidth = bandwidthSnapshot, country = selectedCountry, referral = referralInfo, ticket = selectedTicket,
        usageStats = usageStats, user = user, deviceRepository = devicesApi, longMillis = connectedAt,
        email = trialMessage, accountText = planExpiresAt, accountMessage = errorMessage, settingsText = homeCountry,
        logText = statusMessage, servers = countries, rules = customDomains, routingRules = customCidrs,
        tickets = supportTickets, serverDetails = serverPings, navController = nav, connectionState = connectionState,
        onSettingClick = onConnectClick, onRefresh = onRefreshStatus, onAccount = onGoogleSignIn, onDevices = onStartTrial,
        onAccountRefresh = onReloadAccount, onAccountPrimary = onUpgrade, onAccountSecondary = onSignOut,
        onSettingsAction = onReconnect, onReferralAction = refreshReferralInfo, onSupportAction = refreshSupportTickets,
        onAppRouting = onReconnect, onLogsClear = onClearLogs, onServerClick = onSelectCountry, onServerAction = onPingTest,
        onServerOption = onPingTestNow, onAccountEvent = onSignInWithCode, onSettingsToggle = onBypassToggle,
        onSettingsChange = onAdBlockToggle, onSettingsSelect = onAutoConnectToggle, onSettingsUpdate = onHomeCountrySelect,
        onTicketEvent = openSupportTicket, onRuleAdd = onAddDomain, onRuleEdit = onRemoveDomain, onRuleRemove = onAddCidr,
        onRuleMove = onRemoveCidr, onReferralEvent = attachReferralCode, onTicketReply = replySupportTicket,
        onNewTicketSubmit = createSupportTicket, connected = showTrial, vpnActive = isLoggedIn, autoConnect = autoConnectEnabled,
        trialActive = isTrial, hasSubscription = isPremium, serversLoading = isPingTesting,
        accountLoading = isGoogleSignInLoading || isCodeSignInLoading, settingsLoading = isTrialLoading,
        settingsEnabled = bypassEnabled, settingsActive = adBlockEnabled, settingsBusy = autoConnectEnabled,
        referralLoading = isReferralLoading, ticketsLoading = isSupportTicketsLoading, ticketLoading = isTicketLoading,
        newTicketSending = isTicketSending,
    )
    // Both branches use the same graph, controller and start destination; only the frame around
    // the host differs.
    if (isTablet) {
        Row(Modifier.fillMaxSize().background(colors.background)) {
            // The rail sits left of the host in a Row. The item list is rendered with kind 0 here
            // and kind 1 in the bottom bar, and both get the same click handler.
            NavigationRail(containerColor = colors.card) { ServerListContent(nav, 0, onItemClick)(this, currentComposer, 0) }
            // The host fills the rest of the row; "home" must exist as a route in the graph, or
            // the NavHost cannot start.
            NavHost(nav, "home", Modifier.fillMaxSize(), builder = graph)
        }
    } else {
        // The Scaffold's inner padding is applied to the host, so route content does not slide
        // under the bottom bar.
        Scaffold(
            containerColor = colors.background,
            bottomBar = { NavigationBar(containerColor = colors.card) { ServerListContent(nav, 1, onItemClick)(this, currentComposer, 0) } },
        ) { padding ->
            NavHost(nav, "home", Modifier.fillMaxSize().padding(padding), builder = graph)
        }
    }
    // A web checkout's payment page, else the plans sheet, covers the screen while open.
    if (paymentUrl != null) PaymentPage(paymentUrl, onPaymentSuccess, onPaymentCancelled)
    else if (isPlansLoading) PlansSheet(plans, planPrices, isPurchasing, planError, onSelectPlan, onClosePlans)
}

/** [MainContent] in the compiled form its restart lambda (ScreenContentLambda) calls. */
@Suppress("UNCHECKED_CAST")
fun MainContent(
    connectionState: ConnectionState, connectedAt: Long?, isConnecting: Boolean, countries: List<Country>,
    selectedCountry: Country?, user: User?, isLoggedIn: Boolean, statusMessage: String, onConnectClick: tb.a,
    onSelectCountry: tb.c_2, onLogin: tb.e_2, onRegister: tb.e_2, onSignOut: tb.a, errorMessage: String?, onUpgrade: tb.a,
    showTrial: Boolean, isTrialLoading: Boolean, onStartTrial: tb.a, onRefreshStatus: tb.a, serverPings: Map<String, Int>,
    isPingTesting: Boolean, onPingTest: tb.c_2, onPingTestNow: tb.c_2, onReloadAccount: tb.a, onClearLogs: tb.a,
    bypassEnabled: Boolean, onBypassToggle: tb.c_2, onReconnect: tb.a, adBlockEnabled: Boolean, onAdBlockToggle: tb.c_2,
    autoConnectEnabled: Boolean, onAutoConnectToggle: tb.c_2, homeCountry: String, onHomeCountrySelect: tb.c_2,
    customDomains: List<String>, customCidrs: List<String>, onAddDomain: tb.c_2, onRemoveDomain: tb.c_2, onAddCidr: tb.c_2,
    onRemoveCidr: tb.c_2, onGoogleSignIn: tb.a, onSignInWithCode: tb.c_2, isGoogleSignInLoading: Boolean,
    isCodeSignInLoading: Boolean, onCloseRedeem: tb.a, plans: List<Plan>, planPrices: Map<String, String>,
    isPlansLoading: Boolean, isPurchasing: Boolean, planError: String?, onSelectPlan: tb.e_2, onClosePlans: tb.a,
    paymentUrl: String?, onPaymentSuccess: tb.a, onPaymentCancelled: tb.a, isPremium: Boolean, planExpiresAt: String?,
    isTrial: Boolean, trialMessage: String, bandwidthSnapshot: BandwidthSnapshot, usageStats: UsageStats?,
    supportTickets: List<SupportTicket>, isSupportTicketsLoading: Boolean, selectedTicket: TicketDetailResponse?,
    isTicketLoading: Boolean, isTicketSending: Boolean, refreshSupportTickets: tb.a, openSupportTicket: tb.c_2,
    createSupportTicket: tb.h_2, replySupportTicket: tb.f_2, forceReviewPrompt: tb.a, requestLogin: tb.c_2, redeemCode: tb.e_2,
    openTicketSlug: String?, onTicketOpened: tb.a, referralInfo: ReferralInfo?, isReferralLoading: Boolean,
    devicesApi: DeviceRepository, refreshReferralInfo: tb.a, attachReferralCode: tb.e_2, pendingReferralCode: String?,
    openScreen: String?, onScreenOpened: tb.a, isTablet: Boolean,
    composer: androidx.compose.runtime.Composer, vararg changed: Int,
) = composeIn(composer) {
    // Every handler is cast to the function type of the same-named parameter and passed in the
    // same order as the first overload's signature, so adding or reordering a parameter there
    // means changing this call too. The changed flags are not forwarded; only the composer goes
    // through composeIn.
    MainContent(
        connectionState, connectedAt, isConnecting, countries, selectedCountry, user, isLoggedIn, statusMessage,
        onConnectClick as () -> Unit, onSelectCountry as (Country) -> Unit, onLogin as (String, String) -> Unit,
        onRegister as (String, String) -> Unit, onSignOut as () -> Unit, errorMessage, onUpgrade as () -> Unit, showTrial,
        isTrialLoading, onStartTrial as () -> Unit, onRefreshStatus as () -> Unit, serverPings, isPingTesting,
        onPingTest as (List<String>) -> Unit, onPingTestNow as (List<String>) -> Unit, onReloadAccount as () -> Unit,
        onClearLogs as () -> Unit, bypassEnabled, onBypassToggle as (Boolean) -> Unit, onReconnect as () -> Unit, adBlockEnabled,
        onAdBlockToggle as (Boolean) -> Unit, autoConnectEnabled, onAutoConnectToggle as (Boolean) -> Unit, homeCountry,
        onHomeCountrySelect as (String) -> Unit, customDomains, customCidrs, onAddDomain as (String) -> Unit,
        onRemoveDomain as (String) -> Unit, onAddCidr as (String) -> Unit, onRemoveCidr as (String) -> Unit,
        onGoogleSignIn as () -> Unit, onSignInWithCode as (String) -> Unit, isGoogleSignInLoading, isCodeSignInLoading,
        onCloseRedeem as () -> Unit, plans, planPrices, isPlansLoading, isPurchasing, planError,
        onSelectPlan as (String, String) -> Unit, onClosePlans as () -> Unit, paymentUrl, onPaymentSuccess as () -> Unit,
        onPaymentCancelled as () -> Unit, isPremium, planExpiresAt, isTrial, trialMessage, bandwidthSnapshot, usageStats,
        supportTickets, isSupportTicketsLoading, selectedTicket, isTicketLoading, isTicketSending,
        refreshSupportTickets as () -> Unit, openSupportTicket as (String) -> Unit,
        createSupportTicket as (String, String, String, List<String>, ((String) -> Unit)?) -> Unit,
        replySupportTicket as (String, String, List<String>) -> Unit, forceReviewPrompt as () -> Unit,
        requestLogin as (() -> Any?) -> Unit, redeemCode as (String, (Boolean, String?) -> Unit) -> Unit, openTicketSlug,
        onTicketOpened as () -> Unit, referralInfo, isReferralLoading, devicesApi, refreshReferralInfo as () -> Unit,
        attachReferralCode as (String, (Boolean, String?) -> Unit) -> Unit, pendingReferralCode, openScreen,
        onScreenOpened as () -> Unit, isTablet
    )
}

/**
 * A compiled suspend lambda (a SuspendLambda taking the scope) as an effect block that runs once the current entry
 * is resumed: on a cold start it is not yet, and navigateIfResumed would skip the request.
 */
@Suppress("UNCHECKED_CAST")
private fun Any.asEffect(nav: NavController): suspend CoroutineScope.() -> Unit = {
    nav.currentBackStackEntryFlow.first().lifecycle.currentStateFlow.first { it == Lifecycle.State.RESUMED }
    launch(block = this@asEffect as suspend CoroutineScope.() -> Unit)
}
