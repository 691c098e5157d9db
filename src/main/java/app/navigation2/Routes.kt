package app.navigation2

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.routing.RoutingUi
import app.support.SupportForm
import app.support.SupportTicketList
import app.theme.LvThemes
import app.ui.referral.ReferralUi
import app.theme.lvTextStyle
import com.sylaren.R
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.TicketDetailResponse

/** The content of a NavHost destination. */
typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** Registers a route whose content is one of the decompiled route classes. */
internal fun NavGraphBuilder.composable(route: String, content: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit) =
    composable(route) { entry -> content(this, entry, currentComposer, 0) }

/** Runs composable content inside a decompiled lambda's invoke, on the composer it was handed. */
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
}

/** The servers route; its list comes with the servers screen. */
internal fun ServersRoute(
    onConnect: () -> Unit, onSelect: Function1<*, Unit>, servers: List<*>, country: Any?, pings: Map<*, *>,
    testing: Boolean, onPingTest: Function1<*, Unit>, navController: NavHostController, onPingTestNow: Function1<*, Unit>,
): RouteContent = { RouteTitle(R.string.nav_servers, null) }

/** The account route; its pages come with the account screen. */
internal fun AccountRoute(
    onReload: () -> Unit, user: Any?, loading: Boolean, signedIn: Boolean, planTimeLeft: String?, onUpgrade: () -> Unit,
    onGoogleSignIn: () -> Unit, message: String?, onSignOut: () -> Unit, onSignInWithCode: Function1<*, Unit>,
): RouteContent = { RouteTitle(R.string.nav_account, null) }

/** The settings route; its rows come with the settings screen. */
internal fun SettingsScreenRoute(
    loading: Boolean, onBypass: Function1<*, Unit>, navController: NavHostController, homeCountry: String?,
    onAdBlock: Function1<*, Unit>, domains: List<*>, cidrs: List<*>, bypass: Boolean, onAutoConnect: Function1<*, Unit>,
    adBlock: Boolean, onHomeCountry: Function1<*, Unit>, onReconnect: () -> Unit, autoConnect: Boolean,
): RouteContent = { RouteTitle(R.string.nav_settings, null) }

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
    val colors = LvThemes.colors
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) {
                IconButton(onClick = { onBack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
                }
            }
            Text(stringResource(title), color = colors.textPrimary, style = lvTextStyle(22, FontWeight.SemiBold))
        }
    }
}
