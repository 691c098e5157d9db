package app.navigation2

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.AltRoute
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.actions.CustomRulesRow
import app.actions.HomeCountryRow
import app.actions.LambdaBundle
import app.actions.ListItemLambda
import app.core.CountryCodes
import app.sidepanel.SideSheetHelper
import app.routing.RoutingUi
import app.support.SupportForm
import app.support.SupportTicketList
import app.theme.LvThemes
import app.ui.referral.ReferralUi
import app.theme.lvTextStyle
import app.ui.bandwidth.UsageCardContent
import items.IconRows
import com.sylaren.R
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.User
import java.util.Locale
import servers.PingState
import toggles.ToggleRows
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.TicketDetailResponse

/** The content of a NavHost destination. */
typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** Registers a route whose content is one of the compiled route classes. */
internal fun NavGraphBuilder.composable(route: String, content: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit) =
    composable(route) { entry -> content(this, entry, currentComposer, 0) }

/** Runs composable content inside a compiled lambda's invoke, on the composer it was handed. */
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
}

/**
 * The servers route: the country list with each country's latency, the server count and the test
 * button. Opening it runs the hourly test (MainActionFunction 6); the button forces one (7).
 * Choosing a country sets it and returns home (LambdaBundle's default case).
 */
internal fun ServersRoute(
    onConnect: () -> Unit, onSelect: Function1<*, Unit>, servers: List<*>, country: Any?, pings: Map<*, *>,
    testing: Boolean, onPingTest: Function1<*, Unit>, navController: NavHostController, onPingTestNow: Function1<*, Unit>,
): RouteContent = { ServersScreen(onSelect, servers, country as Country?, pings, testing, onPingTest, navController, onPingTestNow) }

@Suppress("UNCHECKED_CAST")
@Composable
private fun ServersScreen(
    onSelect: Function1<*, Unit>, servers: List<*>, country: Country?, pings: Map<*, *>, testing: Boolean,
    onPingTest: Function1<*, Unit>, navController: NavHostController, onPingTestNow: Function1<*, Unit>,
) {
    val colors = LvThemes.colors
    val countries = servers as List<Country>
    val codes = countries.map { it.country }
    LaunchedEffect(codes) { if (codes.isNotEmpty()) (onPingTest as (Any?) -> Unit)(codes) }
    val select = remember(onSelect, navController) { LambdaBundle(onSelect, 8, q4.b0_2(navController)) }
    val states = codes.associateWith { code ->
        val ms = pings[code] as Int?
        if (testing) PingState.Testing else if (ms != null) PingState.Measured(ms) else PingState.Idle
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.nav_servers), color = colors.textPrimary, style = lvTextStyle(26, FontWeight.Bold, -0.5))
                ServerListContent(countries, 2, colors).invoke(this, currentComposer, 0)
            }
            SideSheetHelper.serversTestRow(testing) { (onPingTestNow as (Any?) -> Unit)(codes) }
        }
        SideSheetHelper.countryList(countries, country?.country, states, false, { select(it) }, {}, null)
    }
}

/**
 * The account route: the account page (profile, plan, view plans, sign out) when signed in, else the
 * sign-in page (Google, pairing code) with the last error; the profile and plans load again each
 * time it opens.
 */
internal fun AccountRoute(
    onReload: () -> Unit, user: Any?, loading: Boolean, signedIn: Boolean, planTimeLeft: String?, onUpgrade: () -> Unit,
    onGoogleSignIn: () -> Unit, message: String?, onSignOut: () -> Unit, onSignInWithCode: Function1<*, Unit>,
): RouteContent = {
    val account = user as User?
    LaunchedEffect(Unit) { onReload() }
    Column(Modifier.fillMaxSize()) {
        // The account header (UsageCardContent mode 1): initials, name, e-mail and the plan's badge.
        if (signedIn && account != null) {
            Box(Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp)) {
                UsageCardContent(LvThemes.colors, account, true, account.email ?: "").invoke(currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        SideSheetHelper.accountSection(
            account, signedIn, account?.plan != null, account?.email ?: "", onSignOut, onUpgrade, message, onGoogleSignIn,
            onSignInWithCode as (String) -> Unit,
        )
    }
}

/**
 * The settings route: split routing (bypass) with its home country, ad blocking and auto-connect
 * (MainActionFunction 8-11), custom rules, and the screens opened from here.
 */
internal fun SettingsScreenRoute(
    loading: Boolean, onBypass: Function1<*, Unit>, navController: NavHostController, homeCountry: String?,
    onAdBlock: Function1<*, Unit>, domains: List<*>, cidrs: List<*>, bypass: Boolean, onAutoConnect: Function1<*, Unit>,
    adBlock: Boolean, onHomeCountry: Function1<*, Unit>, onReconnect: () -> Unit, autoConnect: Boolean,
): RouteContent = {
    SettingsScreen(
        onBypass, { NavigateAction(navController, 5).invoke() }, homeCountry ?: "", onAdBlock, { NavigateAction(navController, 6).invoke() },
        domains.size + cidrs.size, bypass, onAutoConnect, adBlock, onHomeCountry, { NavigateAction(navController, 7).invoke() },
        { NavigateAction(navController, 8).invoke() }, { NavigateAction(navController, 9).invoke() }, autoConnect,
    ) { navController.navigate("logs") }
}

/** The settings page; its rows open app routing, custom rules, support, referral, devices and (when given) the logs. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SettingsScreen(
    onBypass: Function1<*, Unit>, onAppRouting: () -> Unit, homeCountry: String, onAdBlock: Function1<*, Unit>, onCustomRules: () -> Unit,
    ruleCount: Int, bypass: Boolean, onAutoConnect: Function1<*, Unit>, adBlock: Boolean, onHomeCountry: Function1<*, Unit>,
    onSupport: () -> Unit, onReferral: () -> Unit, onDevices: () -> Unit, autoConnect: Boolean, onLogs: (() -> Unit)?,
) {
    val colors = LvThemes.colors
    val showPicker = remember { mutableStateOf(false) }
    if (showPicker.value) {
        HomeCountryPicker(homeCountry, onHomeCountry, showPicker)
        return
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        RouteHeader(R.string.nav_settings, null)
        ToggleRows.SwitchRowItem(stringResource(R.string.settings_bypass), stringResource(R.string.settings_bypass_desc), bypass) { (onBypass as (Any?) -> Unit)(it) }
        if (bypass) HomeCountryRow(showPicker, colors, homeCountry)
        ToggleRows.SwitchRowItem(stringResource(R.string.settings_adblock), stringResource(R.string.settings_adblock_desc), adBlock) { (onAdBlock as (Any?) -> Unit)(it) }
        ToggleRows.SwitchRowItem(stringResource(R.string.settings_autoconnect), stringResource(R.string.settings_autoconnect_desc), autoConnect) { (onAutoConnect as (Any?) -> Unit)(it) }
        CustomRulesRow(onCustomRules, colors, ruleCount)()
        for ((icon, title, open) in listOfNotNull(
            Triple(Icons.AutoMirrored.Filled.AltRoute, R.string.app_routing_title, onAppRouting),
            Triple(Icons.Filled.Devices, R.string.devices_title, onDevices),
            Triple(Icons.Filled.CardGiftcard, R.string.referral_title, onReferral),
            Triple(Icons.Filled.SupportAgent, R.string.support_title, onSupport),
            onLogs?.let { Triple(Icons.Filled.Description, R.string.logs_title, it) },
        )) {
            IconRows.IconRowItem(icon, stringResource(title), Modifier) { open() }
        }
    }
}

/** The home-country picker: every country by name, the chosen one marked (ListItemLambda 2); a choice closes it (LambdaBundle 1). */
@Composable
private fun HomeCountryPicker(selected: String, onHomeCountry: Function1<*, Unit>, show: MutableState<Boolean>) {
    val colors = LvThemes.colors
    val countries = remember { Locale.getISOCountries().map { it to CountryCodes.countryName(it) }.sortedBy { it.second } }
    val pick = remember(onHomeCountry) { LambdaBundle(onHomeCountry, 1, show) }
    val detected = Locale.getDefault().country
    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        RouteHeader(R.string.route_mode_home_country_label) { show.value = false }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            for (index in countries.indices) ListItemLambda(countries, pick, colors, selected, detected).invoke(this, index, p0.p_2.wrap(currentComposer), 0)
        }
    }
}

/**
 * Kind 0 the referral page ([onEnter] refreshes it, [onSubmit] attaches a friend's code); kind 1 the ticket of the route's slug: [onEnter] loads it (openSupportTicket),
 * [data] is the loaded ticket and [onSubmit] sends a reply (replySupportTicket).
 */
@Suppress("UNCHECKED_CAST")
internal fun ReferralOrTicketRoute(
    onEnter: Function<Unit>, data: Any?, loading: Boolean, onSubmit: Function<Unit>, navController: NavHostController, kind: Int,
): RouteContent = { entry ->
    if (kind == 0) {
        ReferralUi.referralScreen(
            data as ReferralInfo?, loading, onEnter as () -> Unit, onSubmit as (String, (Boolean, String?) -> Unit) -> Unit,
        ) { NavigateAction(navController, 11).invoke() }
    } else {
        val slug = entry.arguments?.getString("slug") ?: ""
        LaunchedEffect(slug) { (onEnter as (String) -> Unit)(slug) }
        val ticket = (data as TicketDetailResponse?)?.takeIf { it.ticket.slug == slug }
        RoutingUi.ticketDetail(ticket, loading, false, { text, photos -> (onSubmit as (String, String, List<String>) -> Unit)(slug, text, photos) }) {
            NavigateAction(navController, 14).invoke()
        }
    }
}

/** The support ticket list, refreshed as it opens; a row opens its ticket under support/{slug}. */
@Suppress("UNCHECKED_CAST")
internal fun SupportRoute(onRefresh: () -> Unit, tickets: List<*>, loading: Boolean, navController: NavHostController): RouteContent = {
    LaunchedEffect(Unit) { onRefresh() }
    SupportTicketList(
        tickets as List<SupportTicket>, loading, { slug -> navController.navigate("support/$slug") },
        { NavigateAction(navController, 12).invoke() }, { NavigateAction(navController, 4).invoke() },
    )
}

/** The new-ticket form (SupportForm); a sent ticket replaces the form with its thread. */
@Suppress("UNCHECKED_CAST")
internal fun NewTicketRoute(sending: Boolean, onSubmit: Function5<*, *, *, *, *, Unit>, navController: NavHostController): RouteContent = {
    SupportForm(!sending, { subject, category, message, photos ->
        (onSubmit as (String, String, String, List<String>, ((String) -> Unit)?) -> Unit)(subject, category, message, photos.map { it.toString() }) { slug ->
            navController.navigate("support/$slug") { popUpTo("support_new") { inclusive = true } }
        }
    }, { NavigateAction(navController, 13).invoke() })
}

/** A screen's title row, with a back arrow where the screen has one. */
@Composable
internal fun RouteTitle(@StringRes title: Int, onBack: (() -> Any?)?) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        RouteHeader(title, onBack)
    }
}

/** The title row alone, for screens that lay out their own content under it. */
@Composable
fun RouteHeader(@StringRes title: Int, onBack: (() -> Any?)?) {
    val colors = LvThemes.colors
    Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            IconButton(onClick = { onBack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
            }
        }
        Text(stringResource(title), color = colors.textPrimary, style = lvTextStyle(22, FontWeight.SemiBold))
    }
}
