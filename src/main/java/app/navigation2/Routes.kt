package app.navigation2

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import app.sidepanel.SideSheetHelper
import app.theme.LvThemes
import app.theme.lvTextStyle
import app.ui.bandwidth.UsageCardContent
import com.sylaren.R
import com.sylaren.android.data.model.User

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

/** The settings route; its rows come with the settings screen. */
internal fun SettingsScreenRoute(
    loading: Boolean, onBypass: Function1<*, Unit>, navController: NavHostController, homeCountry: String?,
    onAdBlock: Function1<*, Unit>, domains: List<*>, cidrs: List<*>, bypass: Boolean, onAutoConnect: Function1<*, Unit>,
    adBlock: Boolean, onHomeCountry: Function1<*, Unit>, onReconnect: () -> Unit, autoConnect: Boolean,
): RouteContent = { RouteTitle(R.string.nav_settings, null) }

/** Kind 0 the referral page, kind 1 a support ticket; both come with their screens. */
internal fun ReferralOrTicketRoute(
    onEnter: Function<Unit>, data: Any?, loading: Boolean, onSubmit: Function<Unit>, navController: NavHostController, kind: Int,
): RouteContent = {
    RouteTitle(if (kind == 0) R.string.referral_title else R.string.support_title, NavigateAction(navController, if (kind == 0) 11 else 14))
}

/** The support ticket list; it comes with the support screen. */
internal fun SupportRoute(onRefresh: () -> Unit, tickets: List<*>, loading: Boolean, navController: NavHostController): RouteContent =
    { RouteTitle(R.string.support_title, NavigateAction(navController, 4)) }

/** The new-ticket form; it comes with the support screen. */
internal fun NewTicketRoute(sending: Boolean, onSubmit: Function5<*, *, *, *, *, Unit>, navController: NavHostController): RouteContent =
    { RouteTitle(R.string.support_new_request, NavigateAction(navController, 13)) }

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
