/*
 * Builds the home destination as a RouteContent lambda. Everything it shows arrives as parameters,
 * and taps leave only through callbacks (onConnect, onStartTrial) or the navigation controller, so
 * the only changing value it keeps is the clock's current time in ConnectedTime. ConnectionState
 * drives three things at once: the status line through statusText, the button's look through
 * ConnectButton, and whether the elapsed time is shown. The plan badge combines isPremium and
 * isTrial, and the server row reads only the country code of the given Country.
 */
package app.navigation2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.actions.CurrentServerRow
import app.core.CountryCodes
import app.theme.LvColors
import app.theme.LvThemes
import app.theme.lvTextStyle
import app.ui.bandwidth.BandwidthSection
import app.ui.bandwidth.ConnectionState
import app.ui.draw.RingDrawer
import app.ui.draw.ShadowCircleDrawer
import com.sylaren.R
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.UsageStats
import kotlinx.coroutines.delay
import s.AnimatedState

/**
 * The home route: the plan badge, the connect button with the connection state and time, the
 * trial offer, the current server row (a tap opens the servers list) and the usage card.
 */
internal fun HomeRoute(
    onConnect: () -> Unit,
    state: ConnectionState,
    connectedAt: Long?,
    showTrial: Boolean,
    country: Country?,
    signedIn: Boolean,
    trialMessage: String,
    autoConnect: Boolean,
    bandwidth: BandwidthSnapshot,
    usage: UsageStats?,
    onRefresh: () -> Unit,
    navController: NavHostController,
    onSignIn: () -> Unit,
    isTrial: Boolean,
    isPremium: Boolean,
    onStartTrial: () -> Unit,
): RouteContent = {
    val colors = LvThemes.colors
    Column(
        Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // The app name takes weight 1f, so it absorbs the spare width and pushes the plan badge to
        // the right edge.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.app_name), Modifier.weight(1f), color = colors.textPrimary, style = lvTextStyle(22, FontWeight.Bold))
            // isTrial only counts when isPremium is also true, so isPremium=false with
            // isTrial=true shows the free badge. The combined case must be tested first, or the
            // plain premium branch would catch trials too.
            val plan = when {
                isPremium && isTrial -> R.string.home_plan_trial
                isPremium -> R.string.home_plan_premium
                else -> R.string.home_plan_free
            }
            // Badge colours key on isPremium alone, so a trial badge uses the same brand colours
            // as a paid plan and differs only in its text.
            Text(
                stringResource(plan).uppercase(),
                Modifier.clip(RoundedCornerShape(50)).background(if (isPremium) colors.brand100 else colors.surface)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = if (isPremium) colors.brand700 else colors.textSecondary,
                style = lvTextStyle(11, FontWeight.SemiBold, 0.8),
            )
        }
        // The same onConnect fires in every state; the button only changes its look and spoken
        // description, not its action.
        ConnectButton(state, colors, onConnect)
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Only CONNECTED turns the status green; CONNECTING and TESTING keep the primary text
            // colour.
            Text(stringResource(statusText(state)), color = if (state == ConnectionState.CONNECTED) colors.success else colors.textPrimary, style = lvTextStyle(18, FontWeight.SemiBold))
            // Both conditions are needed: a CONNECTED state with a null start time shows the
            // status line without a timer.
            if (state == ConnectionState.CONNECTED && connectedAt != null) ConnectedTime(connectedAt, colors)
        }
        if (showTrial) {
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(colors.brand50).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // A blank message hides only the text; the start-trial button still shows whenever
                // showTrial is true.
                if (trialMessage.isNotBlank()) Text(trialMessage, color = colors.brand700, style = lvTextStyle(14))
                Button(onClick = onStartTrial, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(colors.brand500)) {
                    Text(stringResource(R.string.home_start_trial), style = lvTextStyle(15, FontWeight.SemiBold))
                }
            }
        }
        // Remembered per controller, so the click handler keeps one NavigateAction across
        // recompositions and gets a new one only if the controller changes.
        val openServers = remember(navController) { NavigateAction(navController, 1) }
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(colors.card)
                .border(1.dp, colors.divider, RoundedCornerShape(18.dp)).clickable { openServers() }.padding(16.dp),
        ) {
            // With no country both arguments are null; otherwise the display name is looked up
            // from the same country code that is passed beside it.
            CurrentServerRow(colors, country?.country, country?.let { CountryCodes.displayName(it.country) })
        }
        // The section gets a plain live flag that is true only in CONNECTED; testing or connecting
        // counts as not live.
        BandwidthSection(bandwidth, state == ConnectionState.CONNECTED, usage, Modifier.fillMaxWidth())
    }
}

/**
 * The when is exhaustive over ConnectionState, so adding a state fails to compile until it gets a
 * string here. CONNECTED reuses the shared R.string.connected rather than a home-specific one.
 */
private fun statusText(state: ConnectionState) = when (state) {
    ConnectionState.DISCONNECTED -> R.string.home_status_disconnected
    ConnectionState.CONNECTING -> R.string.home_status_connecting
    ConnectionState.TESTING -> R.string.home_status_testing
    ConnectionState.CONNECTED -> R.string.connected
}

/** The round connect button: a spinning ring while connecting, a glow once connected. */
@Composable
private fun ConnectButton(state: ConnectionState, colors: LvColors, onClick: () -> Unit) {
    // TESTING counts as busy like CONNECTING, so both get the spinning ring, the brand-coloured
    // icon and the disconnect description.
    val busy = state == ConnectionState.CONNECTING || state == ConnectionState.TESTING
    val connected = state == ConnectionState.CONNECTED
    // The infinite transition is composed only inside this branch; when busy ends it leaves
    // composition, the animation stops and ring becomes null, so nothing is drawn.
    val ring = if (busy) {
        // One full turn every 1100 ms. Linear easing keeps the speed constant, so the jump from
        // 360 back to 0 is not visible.
        val angle = rememberInfiniteTransition(label = "ring").animateFloat(0f, 360f, infiniteRepeatable(tween(1100, easing = LinearEasing)), label = "angle")
        // Keyed on the colours and the angle state, so the drawer reads the live angle on each
        // draw instead of being rebuilt every frame.
        remember(colors, angle) { RingDrawer(colors.brand100.value.toLong(), colors.brand500.value.toLong(), AnimatedState(angle)) }
    } else null
    // Built in every state but drawn only while connected, which keeps the remember call order the
    // same whatever the state is.
    val glow = remember(colors) { ShadowCircleDrawer(28f, colors.brand400.value.toLong()) }
    val description = stringResource(if (connected || busy) R.string.home_disconnect else R.string.home_connect)
    // The outer box is 208 dp around a 172 dp circle, leaving (208 − 172) / 2 = 18 dp on each side
    // for the glow to spread into.
    Box(Modifier.size(208.dp), contentAlignment = Alignment.Center) {
        // Modifier order matters here. The glow is drawn before clip, so it may extend past the
        // circle. The background is drawn after clip, so it fills only the circle. The ring is
        // drawn after the background, so it sits on top. clickable comes after clip, so its ripple
        // is clipped to the circle.
        Box(
            Modifier.size(172.dp)
                .drawBehind { if (connected) glow(k1.DrawScope(this)) }
                .clip(CircleShape)
                .background(if (connected) colors.brandGradient() else androidx.compose.ui.graphics.SolidColor(colors.surface))
                .drawBehind { ring?.invoke(k1.DrawScope(this)) }
                .clickable(onClick = onClick)
                .semantics { contentDescription = description },
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no description of its own, because the circle's semantics already
            // describe the action.
            Icon(
                Icons.Filled.PowerSettingsNew,
                contentDescription = null,
                modifier = Modifier.size(72.dp),
                tint = if (connected) colors.card else if (busy) colors.brand500 else colors.textSecondary,
            )
        }
    }
}

/** Time since the session started, as h:mm:ss, ticking once a second. */
@Composable
private fun ConnectedTime(connectedAt: Long, colors: LvColors) {
    // Holds the clock reading that drives recomposition; it starts at the current time, so the
    // first frame is already correct.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on connectedAt, so a new session restarts the loop. Leaving composition, when the
    // state is no longer CONNECTED, cancels the loop.
    LaunchedEffect(connectedAt) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1000L)
        }
    }
    // Clamped at zero, so a clock reading earlier than connectedAt shows 0:00:00 instead of a
    // negative time.
    val seconds = ((now - connectedAt) / 1000L).coerceAtLeast(0L)
    // Hours are not wrapped: 3725 s gives 1:02:05 (3725/3600=1, 3725/60%60=2, 3725%60=5), and
    // 90000 s gives 25:00:00.
    Text(
        "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60),
        color = colors.textSecondary,
        style = lvTextStyle(14, FontWeight.Medium, mono = true),
    )
}
