/*
 * Holds the VPN client's main screen state as Compose state objects and runs its account, billing,
 * server-list, ping, support and connect flows in coroutines on lifecycleScope. onCreate fills
 * that state in a fixed order. It restores cached values from shared preferences, registers the
 * service broadcast receiver and the billing callbacks, and starts network, country and account
 * refreshes before it calls setContent. A connect goes through startVpn, then the VPN permission
 * launcher, then connectVpn, which launches runVpnConnect. That flow calls back into
 * connectToCountry, which starts the service one server at a time and waits on vpnReady. The
 * companion object and the many alias members expose the same state and methods under the names
 * that the app.main, app.actions and other task classes call.
 */
package com.sylaren.android

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import api.ApiException
import coroutine.state.GoogleSignIn
import coroutine.state.SignInError
import coroutine.state.SignInSuccess
import billing.BillingManager
import browser.BrowserProfile
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylaren.R
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.Plan
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.TicketDetailResponse
import com.sylaren.android.data.model.UsageStats
import com.sylaren.android.data.model.User
import com.sylaren.android.service.AutoConnectService
import com.sylaren.android.service.SylaRenService
import images.ImageCompression
import net.LatencyProbe
import app.core.RecentUrls
import app.core.TelemetryClient
import app.main.ConnectErrorHandler
import app.main.MainActivityUpdates
import app.main.runVpnConnect
import app.coroutines.CoroutineStepper
import app.actions.AppCoroutine
import app.actions.MultiCallback
import app.adblock.RoutingRepository
import app.drag.ActionDispatcher
import app.main.AuthFlow
import app.main.startCheckout
import app.main.ConnectReference
import app.main.HomeActions
import app.main.ReferralRedeemer
import app.main.VpnActionCoroutine
import api.AccountApi
import settings.ConnectionStats
import settings.SplitRouting
import app.ui.bandwidth.ConnectionState
import app.routing.RoutingUi
import app.vpn.control.XrayConfigBuilder
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Most long-running work is launched on lifecycleScope, so it is cancelled when the activity is
 * destroyed. Jobs that must not overlap are kept in fields (connectJob, sessionJob, statusJob,
 * statsJob, countryLoadJob) and cancelled before they are replaced.
 */
class MainActivity : ComponentActivity() {
    companion object {
        /**
         * Only these values of the open_screen extra are copied into openScreen, in both onCreate
         * and onNewIntent; any other value, or a missing extra, is ignored and left on the intent.
         */
        val validScreens = setOf("home", "servers", "account", "settings", "referral", "support", "plans")

        // The activity's own calls in the static form the task classes use.
        @JvmStatic suspend fun loadCountries(activity: MainActivity) = activity.loadCountries()
        /**
         * Pushes routing only while CONNECTED; in any other state it logs and returns, and the
         * next connect builds its config with the current rules.
         */
        fun pushSplitRoutingIfConnected(activity: MainActivity) = activity.pushSplitRouting()
        /**
         * Each element is cast to String, so a list holding anything else throws
         * ClassCastException before any ping starts.
         */
        fun maybeRunPingTest(activity: MainActivity, codes: List<*>, force: Boolean) =
            activity.startPingTest(codes.map { it as String }, force)
        // pingCountries in the static form PingTestRunner and ServerListLoader call; null pings every listed country.
        @JvmStatic
        suspend fun pingServers(activity: MainActivity, codes: List<String>?, showErrors: Boolean): Map<String, Int> =
            activity.pingCountries(codes ?: activity.countries.map { it.country }, showErrors)
        @JvmStatic suspend fun signInWithGoogle(activity: MainActivity) = activity.signInWithGoogle()
        @JvmStatic suspend fun refreshUserStatus(activity: MainActivity) = activity.fetchUserStatus()
        /**
         * Returns true as soon as any API base URL answers the ping; see waitForNetwork for the
         * rounds and pauses.
         */
        @JvmStatic suspend fun pingBackend(activity: MainActivity) = activity.waitForNetwork()
        fun onPlanSelected(activity: MainActivity, planSlug: String, method: String) = activity.onPlanSelected(planSlug, method)
        /**
         * Returns false when no server of the country comes up; an ApiException with code 401 from
         * the server list is thrown on to the caller instead.
         */
        @JvmStatic suspend fun connectWithFallback(activity: MainActivity, country: String, rules: SplitRouting) =
            activity.connectToCountry(country, rules)
        // Google sign-in in the compiled suspend-call form AppCoroutine uses.
        fun ensureGoogleSignIn(activity: MainActivity, continuation: Continuation<Any?>): Any? =
            suspend { activity.signInWithGoogle() }.startCoroutineUninterceptedOrReturn(continuation)
        /**
         * Each element is parsed as a Uri string; the result is null when any one image cannot be
         * read or encoded, otherwise one byte array per image in input order.
         */
        fun prepareAttachments(activity: MainActivity, images: List<*>) = activity.encodeImages(images.map { Uri.parse(it as String) })
    }

    lateinit var browserProfile: BrowserProfile
    var isTablet: Boolean = false
    var connectionStats: ConnectionStats? = null
    /**
     * Runs stats.onSessionStarted for the current connected session; it is replaced on each new
     * session and cancelled as soon as the state leaves CONNECTED.
     */
    var statsJob: Job? = null
    var planSecondsLeft: Long? = null
    /**
     * elapsedRealtime at the moment planSecondsLeft and planSecondsTotal were stored, so the three
     * values describe the same instant and are not shifted by wall-clock changes.
     */
    var planStatusFetchedAt: Long = 0L
    var planSecondsTotal: Long? = null
    /**
     * The latest split-routing push; refreshSessionState cancels the previous one before it starts
     * another.
     */
    var sessionJob: Job? = null
    /**
     * The latest user-status refresh; refreshUserStatus cancels the previous one, and onDestroy
     * cancels it too.
     */
    var statusJob: Job? = null
    /**
     * The connect in flight. connectVpn cancels it and hands it to the new job, which joins it;
     * stopConnect cancels it and sets it to null.
     */
    var connectJob: Job? = null
    /**
     * Mirrored into the billing_state preferences by setPendingPlanSlug, so verifyPurchase can
     * still find the plan after this field has been lost with the activity.
     */
    private var pendingPlanSlug: String? = null
    /**
     * Set to true by connectVpn and to false by stopConnect; vpnRequested and connectAttemptActive
     * read and write this same field.
     */
    var userWantsVpn: Boolean = false
    lateinit var app: LiberoApp
    /**
     * Makes loadInitialData a one-shot call for each activity instance; later calls return at
     * once.
     */
    var initialLoadStarted: Boolean = false
    lateinit var billingManager: BillingManager

    // Completed once the VPN service reports it is ready after a start request
    var vpnReady: CompletableDeferred<Unit>? = null

    /**
     * The JVM name keeps the generated property setter from clashing with the setConnectionState
     * method, which has the same signature and also keeps the stats up to date.
     */
    @set:JvmName("assignConnectionState")
    var connectionState by mutableStateOf(ConnectionState.DISCONNECTED)
    /**
     * Wall-clock milliseconds at which the current CONNECTED period began, or null when not
     * connected; setConnectionState uses it to add to connected_seconds.
     */
    val connectedAt = mutableStateOf<Long?>(null)
    val isLoading = mutableStateOf(false)
    val countries = mutableStateListOf<Country>()
    /**
     * Renamed for the same reason as connectionState: setSelectedCountry is a method of this class
     * with the same signature.
     */
    @set:JvmName("assignSelectedCountry")
    var selectedCountry by mutableStateOf<Country?>(null)
    val currentUser = mutableStateOf<User?>(null)
    val connectMessage = mutableStateOf("")
    val errorMessage = mutableStateOf<String?>(null)
    /**
     * The initial values of these toggles last only until onCreate reads the stored preferences.
     */
    val bypassEnabled = mutableStateOf(true)
    val adBlockEnabled = mutableStateOf(true)
    val autoConnectEnabled = mutableStateOf(false)
    /**
     * Replaced in onCreate by the routing repository's detectCountry result.
     */
    val detectedCountryCode = mutableStateOf("RU")
    /**
     * onCreate fills this with the token store's excludedDomains list, and cachedServers with its
     * excludedCidrs list.
     */
    val cachedCountries = mutableStateOf<List<String>>(emptyList())
    val cachedServers = mutableStateOf<List<String>>(emptyList())
    /**
     * Country code to the value from LatencyProbe.measure; restored from the cached_ping_results
     * JSON in onCreate and replaced only by a non-empty ping result.
     */
    val serverPings = mutableStateOf<Map<String, Int>>(emptyMap())
    /**
     * Acts as the guard in startPingTest: while it is true, a new test is not started, even when
     * forced.
     */
    val pingTestRunning = mutableStateOf(false)
    val isPremium = mutableStateOf(false)
    val planTimeLeft = mutableStateOf<String?>(null)
    val trialMessage = mutableStateOf("")
    // The payment page's URL, cleared under this name when a web payment ends (ActionDispatcher 6,
    // MainActionRunnable 8).
    val userSnapshot get() = checkoutUrl
    val usageStats = mutableStateOf<UsageStats?>(null)
    val plansLoading = mutableStateOf(false)
    val showRedeem = mutableStateOf(false)
    val plans = mutableStateOf<List<Plan>>(emptyList())
    val plansLoaded = mutableStateOf(false)
    /**
     * A single busy flag shared by Play purchases, web checkout and purchase verification; the
     * billing error, cancel and no-offer callbacks clear it.
     */
    val connectInProgress = mutableStateOf(false)
    val countryLoading = mutableStateOf(false)
    /**
     * The payment method picked in onPlanSelected; set to null when a branch cannot go on, when
     * redeem is chosen, or when a Play trial starts.
     */
    val checkoutMode = mutableStateOf<String?>(null)
    val checkoutUrl = mutableStateOf<String?>(null)
    val connectAfterLogin = mutableStateOf(false)
    val regionPings = mutableStateOf<Map<String, Int>>(emptyMap())
    val tierFilter = mutableStateOf<List<String>>(emptyList())
    val showReferral = mutableStateOf(false)
    val dialogMessage = mutableStateOf<String?>(null)
    val showSupport = mutableStateOf(false)
    val showAccount = mutableStateOf(false)
    val openUrl = mutableStateOf<String?>(null)
    val showSettings = mutableStateOf(false)

    /**
     * Registered while the activity is being constructed, as ActivityResult launchers must be
     * registered before the activity is started. startVpn sets CONNECTING before it launches the
     * consent screen, so a refusal must set the state back to DISCONNECTED.
     */
    val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) connectVpn()
        else setConnectionState(ConnectionState.DISCONNECTED)
    }
    /**
     * The result is ignored; onCreate launches the request on API 33 and above when
     * POST_NOTIFICATIONS is not yet granted.
     */
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Filled from the open_ticket_slug extra in onCreate and onNewIntent; the extra is removed
     * once it has been read.
     */
    val openTicketSlug = mutableStateOf<String?>(null)
    val openScreen = mutableStateOf<String?>(null)
    /**
     * Registered for the service's state, log and traffic broadcasts in onCreate and unregistered
     * in onDestroy.
     */
    val stateReceiver = VpnStateReceiver(this)

    /**
     * Read-only views of the state for callers that must not assign it.
     */
    val getConnectionState: ConnectionState get() = connectionState
    val getSelectedCountry: Country? get() = selectedCountry
    fun isPremiumUser(): Boolean = isPremium.value
    val availablePlans: List<Plan> get() = plans.value

    // State the screens read, under the names MainScreenContent and the other callers use.
    val isConnecting get() = isLoading
    val statusMessage get() = connectMessage
    val isTrialLoading get() = countryLoading
    val isPingTesting get() = pingTestRunning
    /**
     * Each alias returns the very same State object, so a write through either name is seen by
     * readers of the other.
     */
    val isBypassRunning get() = bypassEnabled
    val isKillSwitchEnabled get() = autoConnectEnabled
    val isYoutubeEnabled get() = adBlockEnabled
    val detectedCountry get() = detectedCountryCode
    /**
     * Unlike the aliases around them, these two are separate State objects of their own.
     */
    val isGoogleSignInLoading = mutableStateOf(false)
    val isCodeSignInLoading = mutableStateOf(false)
    // Set by the sign-in callbacks (MultiCallback case 4); nothing reads them yet.
    val unusedValue = mutableStateOf<String?>(null)
    val unusedToggle = mutableStateOf(false)
    // Play prices by "productId:days", filled from the product query.
    val planPrices = mutableStateOf<Map<String, String>>(emptyMap())
    val isPlansLoading get() = plansLoading
    val isPurchasing get() = connectInProgress
    val planError get() = dialogMessage
    val paymentUrl get() = checkoutUrl
    val planExpiresAt get() = planTimeLeft
    // Live rates from the service's traffic broadcasts; zero until the first one.
    val bandwidthSnapshot = mutableStateOf(BandwidthSnapshot(0L, 0L))
    /**
     * pendingDetail returns the bandwidth snapshot state itself, not a copy.
     */
    val pendingDetail get() = bandwidthSnapshot
    val supportTickets = mutableStateOf<List<SupportTicket>>(emptyList())
    val isSupportTicketsLoading = mutableStateOf(false)
    val unusedFlag get() = isSupportTicketsLoading
    val selectedTicket = mutableStateOf<TicketDetailResponse?>(null)
    val ticketDetail get() = selectedTicket
    val isTicketLoading = mutableStateOf(false)
    val isTicketSending = mutableStateOf(false)
    val referralInfo = mutableStateOf<ReferralInfo?>(null)
    val isReferralLoading = mutableStateOf(false)
    val unusedStatus get() = isReferralLoading
    val pinging get() = pingTestRunning
    val pingResults get() = serverPings
    val serversRefreshing get() = countryLoading
    val statusLoading get() = isLoading
    val loadingPlans get() = plansLoaded
    val _plans get() = plans
    val statsPrefs get() = connectionStats
    val vpnSession get() = vpnReady
    val isBusy: Boolean get() = isLoading.value
    /**
     * Created with this activity as its argument during construction, before onCreate runs.
     */
    val logFileManager = LogFileManager(this)
    // The country load in flight, cancelled on sign-out.
    var countryLoadJob: Job? = null
    // Set while a sign-in flow runs, so a second one is not started.
    var autoConnectStarted = false

    // A connect request waiting for the service (userWantsVpn), under the callers' names.
    var vpnRequested: Boolean
        get() = userWantsVpn
        set(value) { userWantsVpn = value }
    /**
     * Another name for userWantsVpn; it holds no value of its own.
     */
    var connectAttemptActive: Boolean
        get() = userWantsVpn
        set(value) { userWantsVpn = value }
    /**
     * Another name for connectJob, so assigning here replaces the job that connectVpn and
     * stopConnect cancel.
     */
    var serverLoadJob: Job?
        get() = connectJob
        set(value) { connectJob = value }

    // Handlers the screens bind. Their bodies are ActionDispatcher's kinds and the app.main tasks.
    private fun dispatch(kind: Int, name: String) = ActionDispatcher(0, this, MainActivity::class.java, name, "$name()V", 0, kind).invoke()

    /**
     * Each handler builds an ActionDispatcher with its own name and a fixed kind number and
     * invokes it at once on the caller's thread; the kind picks the branch that ActionDispatcher
     * runs.
     */
    fun onConnectClick() { dispatch(5, "onConnectClick") }
    fun onPaymentSuccess() { dispatch(6, "onPaymentSuccess") }
    fun refreshSupportTickets() { dispatch(7, "refreshSupportTickets") }
    fun forceReviewPrompt() { dispatch(8, "forceReviewPrompt") }
    fun refreshReferralInfo() { dispatch(9, "refreshReferralInfo") }
    fun onSignOut() { dispatch(10, "onSignOut") }
    fun onUpgrade() { dispatch(11, "onUpgrade") }
    fun onGoogleSignIn() { dispatch(13, "onGoogleSignIn") }

    /**
     * Login and register differ only in the AuthFlow mode; both run on lifecycleScope, so a flow
     * still running is cancelled with the activity.
     */
    fun onLogin(email: String, password: String) {
        lifecycleScope.launch { AuthFlow(AuthFlow.MODE_LOGIN, this@MainActivity, email, password).run() }
    }

    fun onRegister(email: String, password: String) {
        lifecycleScope.launch { AuthFlow(AuthFlow.MODE_REGISTER, this@MainActivity, email, password).run() }
    }

    /**
     * The region comes from the default locale, upper-cased; a locale without a country gives
     * "US".
     */
    fun onStartTrial() {
        val region = Locale.getDefault().country.uppercase().ifEmpty { "US" }
        lifecycleScope.launch { HomeActions(HomeActions.MODE_TRIAL, this@MainActivity, region).run() }
    }

    /**
     * The code goes to HomeActions in its code sign-in mode on the main dispatcher.
     */
    fun onSignInWithCode(code: String) {
        lifecycleScope.launch { HomeActions(HomeActions.MODE_CODE_SIGN_IN, this@MainActivity, code).run() }
    }

    fun onSelectPlan(planSlug: String, method: String) = onPlanSelected(planSlug, method)

    /** Loads ticket [slug] into selectedTicket (CoroutineStepper case 5: fetch, ActionContinuation 5, loading off). */
    fun openSupportTicket(slug: String) {
        // Set before the launch so the screen shows loading at once; the stepper clears it when it
        // is done.
        isTicketLoading.value = true
        lifecycleScope.launch(Dispatchers.IO) { CoroutineStepper(this@MainActivity, slug, 5).invoke(this) }
    }

    /** Sends a new ticket unless one is on its way (ConnectReference, the bound reference to this handler). */
    fun createSupportTicket(subject: String, category: String, message: String, images: List<String>, onSuccess: ((String) -> Unit)?) =
        ConnectReference(5, 0, MainActivity::class.java, this, "createSupportTicket", "createSupportTicket(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Lkotlin/jvm/functions/Function1;)V")
            .invoke(subject, category, message, images, onSuccess)

    /**
     * The IO coroutine body is AppCoroutine variant 3, built from the images, the ticket slug and
     * the message.
     */
    fun replySupportTicket(slug: String, message: String, images: List<String>) {
        lifecycleScope.launch(Dispatchers.IO, block = AppCoroutine(this, images, slug, message, null, 3).asBlock())
    }

    /** Runs [block] unless a sign-in flow already runs (MultiCallback case 5). */
    fun requestLogin(block: () -> Any?) {
        MultiCallback(1, this, MainActivity::class.java, "requestLogin", "requestLogin(Lkotlin/jvm/functions/Function0;)V", 0, 5).invoke(block)
    }

    /**
     * redeemCode and attachReferralCode build the same ReferralRedeemer and differ only in the
     * method they call on it.
     */
    fun redeemCode(code: String, callback: (Boolean, String?) -> Unit) {
        lifecycleScope.launch { ReferralRedeemer(this@MainActivity, code, callback).redeemReferralImpl() }
    }

    fun attachReferralCode(code: String, callback: (Boolean, String?) -> Unit) {
        lifecycleScope.launch { ReferralRedeemer(this@MainActivity, code, callback).attach() }
    }

    // The activity's own calls under the names the other callers use.
    fun clearOpenTicket(mode: String?) = setCheckoutMode(mode)
    fun refreshUserStatusAsync() = refreshUserStatus()
    fun loadPlans() = refreshPlansForCountry()
    fun setConnectAfterPurchase(value: Boolean) = setConnectAfterLogin(value)
    fun openPaywall() = loadPlansForDetectedCountry()
    fun connect() = startVpn()
    fun disconnect(reason: String) = stopConnect(reason)
    fun refreshAccount() = loadUserData()
    fun setSupportBusy(busy: Boolean) { isTicketSending.value = busy }
    /**
     * Purchase verification and checkout loading both write connectInProgress, so either one keeps
     * the other's busy indicator on.
     */
    fun setPurchaseVerifying(value: Boolean) = setConnectInProgress(value)
    /**
     * Both pending setters persist the slug through setPendingPlanSlug, and null removes the
     * stored value.
     */
    fun setPendingPurchase(slug: String?) = setPendingPlanSlug(slug)
    fun setCheckoutLoading(value: Boolean) = setConnectInProgress(value)
    fun setPendingCheckout(slug: String?) = setPendingPlanSlug(slug)
    fun setSupportTicketsLoading(loading: Boolean) { isSupportTicketsLoading.value = loading }
    fun setReferralLoading(loading: Boolean) { isReferralLoading.value = loading }
    /**
     * Runs the same cancel-and-relaunch split-routing push as onConnected and
     * refreshSessionState(endedToken).
     */
    fun refreshServers() = refreshSessionState()
    // The session of [endedToken] ended; the routing push follows the signed-out state.
    fun refreshSessionState(endedToken: String) = refreshSessionState()
    fun setRedirect(mode: String?) = setCheckoutMode(mode)
    val fetchingPlans get() = plansLoaded
    fun onConnected() = refreshSessionState()
    /**
     * Only aborted picks the reason: aborted true gives "connect_aborted", and any other call
     * gives "connect_failed" whatever failed holds.
     */
    fun onDisconnected(aborted: Boolean, failed: Boolean) = stopConnect(if (aborted) "connect_aborted" else "connect_failed")
    /**
     * Screens react to openScreen; "servers" is one of validScreens.
     */
    fun openServerList() { openScreen.value = "servers" }

    /** Opens the sign-in page; after it, a connect follows when [connectAfter] is set. */
    fun showSignIn(connectAfter: Boolean, serversAfter: Boolean) {
        // Stored before the account screen opens, so the login flow can read it once sign-in ends.
        setConnectAfterLogin(connectAfter)
        // Posted: asked for while open_screen is carried out, it would be cleared with that request.
        window.decorView.post { openScreen.value = "account" }
    }

    // The account calls in the form this activity makes them; their bodies are the app.main tasks.
    private suspend fun AccountApi.signInWithGoogle(result: SignInSuccess, deviceName: String): User =
        VpnActionCoroutine(this@MainActivity, result, deviceName, 3).invokeSuspend() as User

    // Play purchase verification: AppCoroutine variant 4 (verify, acknowledge, then the UI).
    private suspend fun AccountApi.verifyPlayPurchase(planSlug: String, country: String, purchase: Purchase) =
        AppCoroutine(planSlug, country, purchase, this@MainActivity, null, 4).asBlock().invoke(CoroutineScope(coroutineContext))

    // A compiled suspend lambda as a coroutine body.
    @Suppress("UNCHECKED_CAST")
    private fun AppCoroutine.asBlock() = this as suspend CoroutineScope.() -> Unit

    // Split routing goes to the service as MainActivityUpdates sends it.
    private fun RoutingRepository.applySplitRouting() = MainActivityUpdates(this@MainActivity).refreshConfigRouting()

    /**
     * When not connected nothing is sent, because connectToCountry passes the current routing into
     * every new config anyway.
     */
    private fun pushSplitRouting() {
        if (getConnectionState != ConnectionState.CONNECTED) {
            Log.d("sylaren", "split-routing change not pushed (not connected; applies on next connect)")
            return
        }
        // MainActivityUpdates sends the new routing off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { MainActivityUpdates(this@MainActivity).refreshConfigRouting() }
    }

    /** The selected country, recent and default countries, then the rest of the list; at most four. */
    private fun pingCandidates(country: String): List<String> {
        // A LinkedHashSet keeps first-insertion order and drops repeats. With selected DE, recents
        // [NL, DE], default FR and list [US, DE, NL, FR, GB] the set is DE, NL, FR, US, GB, and
        // take(4) leaves DE, NL, FR, US.
        val codes = LinkedHashSet<String>()
        codes.add(country)
        codes.addAll(app.getServerRepository().recentCountries)
        val defaultCountry = app.getServerRepository().defaultCountry
        // A null or blank default adds nothing; an empty list of countries leaves only the
        // selected country plus any recents.
        if (!defaultCountry.isNullOrBlank()) {
            codes.add(defaultCountry)
        }
        for (item in countries) {
            codes.add(item.country)
        }
        return codes.toList().take(4)
    }

    /**
     * Returns the new premium flag, or false when the request throws; on failure every field keeps
     * its old value.
     */
    private suspend fun fetchUserStatus(): Boolean {
        return try {
            val status = withContext(Dispatchers.IO) { app.getBillingApi().getUserStatus() }
            isPremium.value = status.isPremium
            planTimeLeft.value = status.planTimeLeft
            planSecondsLeft = status.planSecondsLeft
            planSecondsTotal = status.planSecondsTotal
            // elapsedRealtime counts from boot and is not moved by wall-clock changes, so later
            // elapsed-time sums against it stay consistent.
            planStatusFetchedAt = SystemClock.elapsedRealtime()
            trialMessage.value = status.trialMessage ?: ""
            // These cached values are what onCreate shows for a logged-in user before the next
            // refresh returns.
            app.getTokenStore().prefs.edit().putBoolean("cached_is_premium", status.isPremium).apply()
            app.getTokenStore().prefs.edit().putString("cached_plan_time_left", status.planTimeLeft).apply()
            app.getTokenStore().prefs.edit().putString("cached_trial_message", status.trialMessage ?: "").apply()
            status.isPremium
        } catch (e: Exception) {
            Log.w("sylaren", "Failed to refresh user status", e)
            false
        }
    }

    /**
     * Four paths: trial, which uses Play when it can and web checkout otherwise; google_play;
     * redeem; and every other method, which goes to web checkout with the method as its provider.
     */
    private fun onPlanSelected(planSlug: String, method: String) {
        // Set first so every branch starts with the method chosen; the branches that cannot go on
        // reset it to null themselves.
        setCheckoutMode(method)
        val plan = availablePlans.firstOrNull { it.slug == planSlug }
        if (method == "trial") {
            val productId = plan?.googlePlayProductId
            // A trial goes through Play only when the plan offers Play and has a product configured
            if (plan != null && plan.paymentMethods?.any { it.id == "google_play" } == true && !productId.isNullOrEmpty()) {
                setPendingPlanSlug(planSlug)
                setConnectInProgress(true)
                // The trial callback clears checkoutMode when Play reports the trial started; the
                // paid Play path below sets it to null so a trial callback left from before cannot
                // fire for a paid purchase.
                billingManager.onTrialStarted = { setCheckoutMode(null) }
                // Products for every plan are loaded before the purchase launches. The last
                // argument of launchPurchase is true only on this trial path and false on the paid
                // Play path.
                billingManager.loadProducts(playProductIds())
                billingManager.launchPurchase(this, productId, plan.durationDays, true)
                return
            }
            // Plans without Play support or without a product ID take the trial through web
            // checkout with provider "trial".
            startCheckout(planSlug, "trial", true)
            return
        }
        if (method == "google_play") {
            val productId = plan?.googlePlayProductId
            if (plan != null && !productId.isNullOrEmpty()) {
                billingManager.onTrialStarted = null
                setPendingPlanSlug(planSlug)
                setConnectInProgress(true)
                billingManager.loadProducts(playProductIds())
                billingManager.launchPurchase(this, productId, plan.durationDays, false)
                return
            }
            // With no plan or no product ID, nothing is launched: the busy flag and mode are
            // cleared and a toast names the slug.
            setConnectInProgress(false)
            setCheckoutMode(null)
            Toast.makeText(this, getString(R.string.toast_play_product_not_configured, planSlug), Toast.LENGTH_SHORT).show()
            return
        }
        if (method == "redeem") {
            // Redeem opens the redeem UI and clears the checkout and plan-loading state; no
            // purchase is started.
            setCheckoutMode(null)
            setPlansLoading(false)
            showRedeem.value = true
            return
        }
        startCheckout(planSlug, method, true)
    }

    /**
     * Fetches the full server list once, picks one host for each wanted country and probes every
     * host in parallel; countries without an online server are absent from the result.
     */
    private suspend fun pingCountries(countryCodes: List<String>, showErrors: Boolean): Map<String, Int> {
        val response = try {
            withContext(Dispatchers.IO) { app.getServerRepository().fetchServers() }
        } catch (e: Exception) {
            Log.e("sylaren", "Failed to load servers for ping", e)
            if (showErrors) {
                // This runs only when showErrors is set; startPingTest also clears the flag in its
                // finally block.
                withContext(Dispatchers.Main) { pingTestRunning.value = false }
            }
            return emptyMap()
        }
        // A set gives quick lookups; duplicate codes in the input make no difference.
        val wanted = countryCodes.toSet()
        // One online host per country; a non-fallback server replaces an earlier pick
        val hosts = LinkedHashMap<String, String>()
        for (server in response.servers) {
            if (server.status == "online" && wanted.contains(server.country) &&
                (hosts[server.country] == null || !server.isFallback)
            ) {
                // For DE servers in the order fallback a, normal b, fallback c, normal d: a is
                // taken while the slot is empty, b replaces it, c is skipped and d replaces b, so
                // the last non-fallback server wins.
                hosts[server.country] = server.hostname
            }
        }
        // coroutineScope waits for every probe; if one probe throws, the others are cancelled and
        // the exception reaches the caller.
        return coroutineScope {
            hosts.map { (code, host) -> async(Dispatchers.IO) { code to LatencyProbe.measure(host) } }
                .awaitAll()
                .toMap()
        }
    }

    /** Downscales, rotates and encodes each image; null if any of them can't be read. */
    private fun encodeImages(uris: List<Uri>): List<ByteArray>? {
        // Each URI is opened up to three times: once for the bounds, once for the sampled decode
        // and once for the EXIF orientation.
        val encoded = ArrayList<ByteArray>(uris.size)
        for (uri in uris) {
            val bytes: ByteArray? = try {
                val resolver = contentResolver
                val bounds = BitmapFactory.Options()
                // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixel
                // memory is allocated.
                bounds.inJustDecodeBounds = true
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                // A width or height of zero or less means the stream could not be decoded as an
                // image, so this image, and with it the whole result, becomes null.
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    null
                } else {
                    val options = BitmapFactory.Options()
                    var sampleSize = 1
                    // The sample size doubles while halving once more still leaves the longer side
                    // at 1600 or above. For 6000x4000: 6000/2=3000 gives 2, then 6000/4=1500
                    // stops, so the image decodes at about 3000x2000. For 3000x2000, 3000/2=1500
                    // keeps it at 1.
                    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= 1600) {
                        sampleSize *= 2
                    }
                    options.inSampleSize = sampleSize
                    val decoded = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                    if (decoded == null) {
                        null
                    } else {
                        var bitmap: Bitmap = decoded
                        // ImageCompression.targetSize sets the final size, and a scaled copy is
                        // made only when that size differs.
                        val (width, height) = ImageCompression.targetSize(bitmap.width, bitmap.height)
                        if (width != bitmap.width || height != bitmap.height) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
                        }
                        var rotation = 0
                        resolver.openInputStream(uri)?.use { stream ->
                            try {
                                // Only the 90, 180 and 270 orientations turn the image; mirrored
                                // and other values leave the rotation at 0.
                                when (ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                                    ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                                    ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                                    ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                                }
                            } catch (e: Exception) {
                                // Unreadable EXIF data leaves the image unrotated
                            }
                        }
                        if (rotation != 0) {
                            val matrix = Matrix()
                            matrix.postRotate(rotation.toFloat())
                            // The rotation happens after scaling, so for 90 and 270 the width and
                            // height of the output are swapped.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        }
                        ImageCompression.toBytes(ImageCompression.compress(bitmap))
                    }
                }
            } catch (e: Exception) {
                // Any Exception, and also OutOfMemoryError on a large bitmap, turns this image
                // into null.
                null
            } catch (e: OutOfMemoryError) {
                null
            }
            // One bad image discards the whole batch: the method returns null instead of a partial
            // list.
            if (bytes == null) {
                return null
            }
            encoded.add(bytes)
        }
        return encoded
    }

    suspend fun loadCountriesDirect() = loadCountries()

    /**
     * The fetch runs on the caller's dispatcher, and only the snapshot list is changed on Main. On
     * failure the error is logged and the current list stays.
     */
    private suspend fun loadCountries() {
        try {
            val list = app.getServerRepository().fetchCountries()
            Log.d("sylaren", "Loaded " + list.size + " countries")
            withContext(Dispatchers.Main) {
                // Clear and add run in the same Main block, so readers see the old list or the new
                // one, not an empty gap between them.
                countries.clear()
                countries.addAll(list)
            }
        } catch (e: Exception) {
            Log.e("sylaren", "Failed to load countries", e)
        }
    }

    /** Runs a ping test when forced or when the last one is at least an hour old. */
    private fun startPingTest(countryCodes: List<String>, force: Boolean) {
        if (!pingTestRunning.value) {
            val lastRun = app.getTokenStore().prefs.getLong("last_ping_test_at", 0L)
            // 3_600_000 ms is one hour. A stored value of 0 makes the first run due, and with
            // force set the age does not matter.
            val due = System.currentTimeMillis() - lastRun >= 3_600_000L
            if (force || due) {
                pingTestRunning.value = true
                lifecycleScope.launch {
                    try {
                        // force is passed on as showErrors to pingCountries.
                        val results = pingCountries(countryCodes, force)
                        // An empty result, from a failed fetch or no matching hosts, keeps the
                        // previous pings and timestamp, so the next unforced call tries again.
                        if (results.isNotEmpty()) {
                            serverPings.value = results
                            // The JSON written here is what onCreate reads back into serverPings.
                            app.getTokenStore().prefs.edit()
                                .putString("cached_ping_results", Gson().toJson(results))
                                .putLong("last_ping_test_at", System.currentTimeMillis())
                                .apply()
                        }
                    } finally {
                        // Cleared in finally so a throw or a cancellation still lets a later test
                        // run.
                        pingTestRunning.value = false
                    }
                }
            }
        }
    }

    /**
     * Returns true only after the backend sign-in succeeds; SignInError and any thrown exception
     * both put a message into errorMessage and return false.
     */
    private suspend fun signInWithGoogle(): Boolean {
        return try {
            when (val result = GoogleSignIn(this).signIn(this)) {
                is SignInSuccess -> {
                    // For example, a manufacturer of "Acme" and a model of "X1" give "Acme X1".
                    val deviceName = Build.MANUFACTURER + " " + Build.MODEL
                    val user = withContext(Dispatchers.IO) { app.getBillingApi().signInWithGoogle(result, deviceName) }
                    setCurrentUser(user)
                    setErrorMessage(null)
                    // After the user is set, the countries and the user status are refreshed, the
                    // push token is fetched and any pending referral code is attached.
                    refreshCountries()
                    refreshUserStatus()
                    app.fetchPushToken()
                    applyPendingReferral()
                    true
                }
                is SignInError -> {
                    setErrorMessage(result.message)
                    false
                }
            }
        } catch (e: Exception) {
            Log.e("sylaren", "Google Sign-In failed", e)
            setErrorMessage(e.message)
            false
        }
    }

    // connectToCountry, pingCandidates and the ends of a connect under the names runVpnConnect calls.
    suspend fun connectWithFallback(country: String, rules: SplitRouting) = connectToCountry(country, rules)
    /**
     * Along with these ends of a connect, runVpnConnect uses this candidate list of at most four
     * countries.
     */
    fun buildPingCountryList(country: String) = pingCandidates(country)
    /**
     * Shown once every candidate has failed; showSessionExpiredDialog goes through
     * MainActivityUpdates the same way.
     */
    fun showPermanentConnectErrorDialog() = MainActivityUpdates(this).onAllServersFailed()
    fun showSessionExpiredDialog() = MainActivityUpdates(this).onConnectAborted()
    /**
     * Passes the error to ConnectErrorHandler and invokes it with null arguments.
     */
    fun showVpnFailureByCountry(error: Exception) = ConnectErrorHandler(this, error, null, 0).invoke(null, null)

    /** Tries the country's servers in order until one brings the VPN up. */
    private suspend fun connectToCountry(country: String, routing: SplitRouting): Boolean {
        val response = try {
            // The response holds the country's servers in the order they are tried, plus a UUID
            // and a fingerprint used for every one of them.
            app.getServerRepository().connect(country)
        } catch (e: Exception) {
            Log.w("sylaren", "connect(" + country + ") failed: " + e.message)
            TelemetryClient.track("node_failed", country, result = "failure", error = "server_list_failed")
            // A 401 is thrown on so the caller can deal with the session; any other failure
            // returns false so the next candidate can be tried.
            if (e is ApiException && e.code == 401) {
                throw e
            }
            return false
        }
        val servers = response.servers
        val total = servers.size
        Log.d("sylaren", "Got $total servers for $country")
        for ((index, server) in servers.withIndex()) {
            val attempt = index + 1
            Log.d("sylaren", "Trying server $attempt/$total: " + server.hostname)
            val startedAt = System.currentTimeMillis()
            TelemetryClient.track("node_attempt", country, server.hostname, attempt = attempt)
            var serviceStarted = false
            var connected = false
            try {
                // The config is rebuilt for each server; an empty routing is passed as null.
                val config = XrayConfigBuilder.build(
                    server.hostname,
                    server.vlessConfig,
                    response.vlessUuid,
                    if (!routing.isEmpty()) routing else null,
                    response.fingerprint,
                )
                // Let a previous service instance stop before starting the next one
                waitForVpnService(3000L)
                // A fresh deferred for each attempt, made before the start, so a ready signal from
                // this start completes this attempt's deferred and not an old one.
                vpnReady = CompletableDeferred()
                SylaRenService.start(this, config, isTablet)
                // Set only after start returns, so the finally block stops only a service that
                // this attempt started.
                serviceStarted = true
                try {
                    // TimeoutCancellationException is a CancellationException, so it is turned
                    // into an IOException here; otherwise the catch below would rethrow it and end
                    // the whole loop instead of moving to the next server.
                    withTimeout(15_000L) { vpnReady?.await() }
                    Log.d("sylaren", "VPN verified for " + server.hostname)
                } catch (e: TimeoutCancellationException) {
                    Log.w("sylaren", "VPN service did not become ready for " + server.hostname + ": timed out")
                    throw IOException("VPN service not ready (15s timeout)")
                }
                connected = true
                Log.d("sylaren", "Connected to " + server.hostname)
                TelemetryClient.track(
                    "node_success", country, server.hostname,
                    durationMs = System.currentTimeMillis() - startedAt,
                )
                // The state change runs on Main; setConnectionState stamps connectedAt and counts
                // the connect.
                withContext(Dispatchers.Main) { setConnectionState(ConnectionState.CONNECTED) }
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("sylaren", "Server " + server.hostname + " failed: " + e.message)
                TelemetryClient.track(
                    "node_failed", country, server.hostname, "failure", TelemetryClient.errorCode(e),
                    durationMs = System.currentTimeMillis() - startedAt,
                )
            } finally {
                // A service that started but never got ready is stopped before the next server is
                // tried or the method exits.
                if (serviceStarted && !connected) {
                    SylaRenService.stop(this)
                }
            }
            // Between attempts the state goes back to CONNECTING and there is a one-second pause;
            // after the last server there is none, and the method returns false.
            if (index < total - 1) {
                withContext(Dispatchers.Main) { setConnectionState(ConnectionState.CONNECTING) }
                delay(1000L)
            }
        }
        return false
    }

    /** Pings the API base URLs until one answers. */
    private suspend fun waitForNetwork(): Boolean {
        var attempt = 1
        // attempt takes the values 1 and 2, so there are at most two rounds over all candidate
        // URLs.
        while (attempt < 3) {
            for (baseUrl in RecentUrls.candidates()) {
                try {
                    val connection = URL("$baseUrl/v1/ping/").openConnection() as HttpURLConnection
                    connection.connectTimeout = 6000
                    connection.readTimeout = 6000
                    connection.requestMethod = "GET"
                    // Any HTTP status counts as reachable, an error code included, as long as a
                    // response arrives within the six-second timeouts.
                    val responseCode = connection.responseCode
                    connection.disconnect()
                    Log.d("sylaren", "Ping attempt $attempt got HTTP $responseCode from $baseUrl")
                    // The answering URL is passed to RecentUrls.markWorking before the method
                    // returns true.
                    RecentUrls.markWorking(baseUrl)
                } catch (e: Exception) {
                    Log.w("sylaren", "Ping attempt $attempt failed on $baseUrl: " + e.message)
                    // A failed URL moves on to the next candidate in the same round.
                    continue
                }
                Log.d("sylaren", "Ping attempt $attempt succeeded")
                return true
            }
            // Between rounds isLoading is briefly cleared and then set again, with about two
            // seconds of waiting in total before the next round.
            withContext(Dispatchers.Main) { setLoading(false) }
            delay(200L)
            withContext(Dispatchers.Main) { setLoading(true) }
            delay(1800L)
            attempt++
        }
        return false
    }

    /**
     * Only links to the host vpn.example are looked at, and of those only referral paths do
     * anything.
     */
    fun handleDeepLink(intent: Intent?) {
        if (intent == null) return
        val data = intent.data
        if (data != null && data.host == "vpn.example") {
            val segments = data.pathSegments
            // Referral links look like /r/<code>
            val referralCode = if (segments.size == 2 && segments[0] == "r") segments[1] else null
            if (referralCode != null) {
                // The code is stored first, so applyPendingReferral can read it back from the
                // token store.
                app.getReferralRepository().tokenStore.setReferralCode(referralCode)
                applyPendingReferral()
            }
        }
    }

    /**
     * Matches the running services by the VPN service's class name; an empty list means not
     * running.
     */
    fun isVpnServiceRunning(): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServices = manager.getRunningServices(Int.MAX_VALUE)
        if (runningServices.isEmpty()) {
            return false
        }
        for (info in runningServices) {
            if (info.service.className == SylaRenService::class.java.name) {
                return true
            }
        }
        return false
    }

    fun refreshCountries() {
        // Kept in countryLoadJob so that sign-out can cancel the load.
        countryLoadJob = lifecycleScope.launch(Dispatchers.IO) { loadCountries() }
    }

    fun loadAccountDetails() {
        lifecycleScope.launch(Dispatchers.IO) { app.getReferralRepository().refresh() }
    }

    fun startCheckout(planSlug: String, provider: String, showQrDialog: Boolean) {
        // Marks checkout as busy before the IO call.
        setConnectInProgress(true)
        val country = Locale.getDefault().country.uppercase().ifEmpty { "US" }
        lifecycleScope.launch(Dispatchers.IO) {
            app.getBillingApi().startCheckout(this@MainActivity, planSlug, provider, country, showQrDialog)
        }
    }

    fun playProductIds(): List<String> {
        // Plans without a Play product ID are dropped, and a product shared by several plans
        // appears once.
        return availablePlans.mapNotNull { it.googlePlayProductId }.distinct()
    }

    fun loadUserData() {
        lifecycleScope.launch {
            try {
                // A failed profile load is only logged; currentUser keeps its old value.
                val user = withContext(Dispatchers.IO) { app.getBillingApi().getProfile() }
                setCurrentUser(user)
            } catch (e: Exception) {
                Log.w("sylaren", "Failed to load user profile", e)
            }
        }
    }

    fun startVpn() {
        // prepare returns an intent when the user must still grant VPN consent, and null once it
        // has been granted.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            setConnectionState(ConnectionState.CONNECTING)
            vpnPermissionLauncher.launch(intent)
            return
        }
        connectVpn()
    }

    fun verifyPurchase(purchase: Purchase) {
        // The plan is found from the in-memory slug first, then the slug kept in billing_state,
        // then the first plan whose Play product ID matches the purchase's first product. With
        // none of these the purchase is not verified.
        val planSlug = pendingPlanSlug
            ?: getSharedPreferences("billing_state", MODE_PRIVATE).getString("pending_plan_slug", null)
            ?: run {
                val productId = purchase.products.firstOrNull()
                if (productId == null) {
                    Log.w("sylaren", "Play purchase with no product ID; skipping verify")
                    return
                }
                val matches = availablePlans.filter { it.googlePlayProductId == productId }
                // When several tiers share one product, the purchase is verified as the first of
                // them, and a warning is logged.
                if (matches.size > 1) {
                    Log.w(
                        "sylaren",
                        "Play product=$productId maps to ${matches.size} tiers; verifying as ${matches.first().slug}",
                    )
                }
                matches.firstOrNull()?.slug
                    ?: run {
                        Log.w("sylaren", "No plan matches Play product=$productId; skipping verify")
                        return
                    }
            }
        // The pending slug is cleared before verification starts, so a later purchase cannot reuse
        // it.
        setPendingPlanSlug(null)
        val country = Locale.getDefault().country.uppercase().ifEmpty { "US" }
        lifecycleScope.launch(Dispatchers.IO) {
            app.getBillingApi().verifyPlayPurchase(planSlug, country, purchase)
        }
    }

    fun setErrorMessage(message: String?) {
        errorMessage.value = message
    }

    fun setConnectInProgress(inProgress: Boolean) {
        connectInProgress.value = inProgress
    }

    /** Updates the state and keeps the connect count and connected time in the stats prefs. */
    fun setConnectionState(state: ConnectionState) {
        // Every state goes into connectionState, but only the move into CONNECTED and the move out
        // of it touch connectedAt and the stats.
        connectionState = state
        if (state == ConnectionState.CONNECTED) {
            // Only the first CONNECTED of a session stamps the time and counts a connect; repeated
            // CONNECTED calls change nothing.
            if (connectedAt.value == null) {
                connectedAt.value = System.currentTimeMillis()
                val stats = connectionStats
                if (stats != null) {
                    val prefs = stats.prefs
                    val connects = prefs.getInt("successful_connects", 0) + 1
                    prefs.edit().putInt("successful_connects", connects).apply()
                    // The previous stats job is cancelled before the new session's job starts.
                    statsJob?.cancel()
                    statsJob = lifecycleScope.launch { stats.onSessionStarted(this@MainActivity) }
                }
            }
            return
        }
        // Any state other than CONNECTED ends a session that was running, CONNECTING between
        // retries included.
        val startedAt = connectedAt.value
        if (startedAt != null) {
            statsJob?.cancel()
            statsJob = null
            val stats = connectionStats
            if (stats != null) {
                val prefs = stats.prefs
                // Start 1_000 ms and now 331_900 ms give 330_900 / 1000 = 330 seconds; integer
                // division drops the fraction, and a session under one second adds nothing.
                val seconds = (System.currentTimeMillis() - startedAt) / 1000
                if (seconds > 0L) {
                    val total = prefs.getLong("connected_seconds", 0L) + seconds
                    prefs.edit().putLong("connected_seconds", total).apply()
                }
            }
        }
        // Cleared in every non-CONNECTED state, so the next CONNECTED starts a new session.
        connectedAt.value = null
    }

    fun setConnectAfterLogin(value: Boolean) {
        connectAfterLogin.value = value
    }

    fun setPendingPlanSlug(slug: String?) {
        pendingPlanSlug = slug
        // The slug is kept in the billing_state preferences, where verifyPurchase looks for it
        // when the field is null.
        val editor = getSharedPreferences("billing_state", MODE_PRIVATE).edit()
        if (slug == null) {
            editor.remove("pending_plan_slug")
        } else {
            editor.putString("pending_plan_slug", slug)
        }
        editor.apply()
    }

    fun setCheckoutMode(mode: String?) {
        checkoutMode.value = mode
    }

    fun setSelectedCountry(country: Country?) {
        selectedCountry = country
    }

    fun setPlansLoading(loading: Boolean) {
        plansLoading.value = loading
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    fun setShowAccount(show: Boolean) {
        showAccount.value = show
    }

    fun setCountryLoading(loading: Boolean) {
        countryLoading.value = loading
    }

    fun setCurrentUser(user: User?) {
        currentUser.value = user
    }

    fun loadPlansForDetectedCountry() {
        setPlansLoading(true)
        // plansLoaded is true while this request runs and is set back to false after it ends,
        // whether it succeeded or failed.
        plansLoaded.value = true
        val countryCode = Locale.getDefault().country.uppercase().ifEmpty { "US" }
        Log.d("sylaren", "Loading plans for detected country: $countryCode")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                plans.value = app.getBillingApi().getPlans(countryCode)
            } catch (e: Exception) {
                Log.w("sylaren", "Failed to load plans", e)
                // The failure path runs on Main through MainActivityUpdates.
                withContext(Dispatchers.Main) { MainActivityUpdates(this@MainActivity).onPlansLoadFailed() }
            }
            plansLoaded.value = false
        }
    }

    fun loadInitialData(showLoading: Boolean, pingAfterLoad: Boolean) {
        if (initialLoadStarted) {
            return
        }
        initialLoadStarted = true
        if (showLoading) {
            setLoading(true)
        }
        lifecycleScope.launch {
            // Countries are loaded only when an API URL answered; the ping test and loading reset
            // run either way.
            val reachable = withContext(Dispatchers.IO) { waitForNetwork() }
            if (reachable) {
                loadCountries()
            }
            // With no selected country no ping test starts; pingAfterLoad becomes the force flag.
            getSelectedCountry?.let { startPingTest(pingCandidates(it.country), pingAfterLoad) }
            if (showLoading) {
                setLoading(false)
            }
        }
    }

    fun refreshSessionState() {
        // Any push still pending is cancelled before the new one starts.
        sessionJob?.cancel()
        sessionJob = lifecycleScope.launch { pushSplitRouting() }
    }

    fun refreshUserStatus() {
        statusJob?.cancel()
        statusJob = lifecycleScope.launch { fetchUserStatus() }
    }

    fun refreshPlansForCountry() {
        // Uses countryLoading as its busy flag, unlike loadPlansForDetectedCountry, which uses
        // plansLoading.
        setCountryLoading(true)
        val country = Locale.getDefault().country.uppercase().ifEmpty { "US" }
        lifecycleScope.launch {
            try {
                plans.value = withContext(Dispatchers.IO) { app.getBillingApi().getPlans(country) }
            } catch (e: Exception) {
                Log.w("sylaren", "Failed to load plans", e)
            }
            // Runs after success and after failure alike, so the indicator always clears.
            setCountryLoading(false)
        }
    }

    /**
     * Whatever the reason, this cancels the connect, stops the service and sets DISCONNECTED
     * itself, because a cancelled connect job leaves the state to the one that cancelled it.
     */
    fun stopConnect(reason: String) {
        Log.i("sylaren", "stopConnect: reason=$reason")
        if (isTablet) {
            // Only "country_switch" keeps wants_vpn set; every other reason clears it, and the
            // auto-connect controller's job is cancelled in both cases.
            if (reason != "country_switch") {
                applicationContext.getSharedPreferences("sylaren_autoconnect", MODE_PRIVATE).edit()
                    .putBoolean("wants_vpn", false).apply()
            }
            val controller = app.autoConnectController
            controller.job?.cancel()
            controller.job = null
        }
        connectJob?.cancel()
        connectJob = null
        userWantsVpn = false
        SylaRenService.stop(this)
        setConnectionState(ConnectionState.DISCONNECTED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // isTablet comes from RoutingUi.isTelevision and fixes the orientation: landscape when
        // true, portrait otherwise.
        isTablet = RoutingUi.isTelevision(this)
        requestedOrientation = if (isTablet)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // app must be set before the intent handling below, because handleDeepLink uses its
        // referral repository.
        app = application as LiberoApp
        val ticketSlug = intent?.getStringExtra("open_ticket_slug")
        // The extra is removed once copied, so later reads of this intent do not act on it again.
        if (!ticketSlug.isNullOrBlank()) {
            openTicketSlug.value = ticketSlug
            intent?.removeExtra("open_ticket_slug")
        }
        handleDeepLink(intent)
        val screenFlag = intent?.getStringExtra("open_screen")
        if (screenFlag in validScreens) {
            openScreen.value = screenFlag
            intent?.removeExtra("open_screen")
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        // The first call in this instance, so it runs: it shows loading and does not force a ping
        // test.
        lifecycleScope.launch { loadInitialData(true, false) }

        billingManager = BillingManager(this)
        browserProfile = BrowserProfile(this)
        connectionStats = ConnectionStats(this)
        // Each purchase that Play reports is verified; errors, cancels and missing offers only
        // clear the busy flag, and an error also sets errorMessage.
        billingManager.onPurchase = { purchase -> verifyPurchase(purchase) }
        billingManager.onError = { message ->
            setConnectInProgress(false)
            setErrorMessage(message)
        }
        billingManager.onCancel = { setConnectInProgress(false) }
        billingManager.onNoOffer = { setConnectInProgress(false) }
        billingManager.start()

        val filter = IntentFilter().apply {
            addAction("com.sylaren.android.STATE_CHANGED")
            addAction("com.sylaren.android.LOG_UPDATE")
            addAction("com.sylaren.android.TRAFFIC_UPDATE")
        }
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps other apps from sending these
        // broadcasts to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(stateReceiver, filter)

        if (isVpnServiceRunning()) {
            // VPN is already up — just sync UI state
            setConnectionState(ConnectionState.CONNECTED)
            // A service left running from before is treated as connected, and the current routing
            // is pushed to it.
            refreshSessionState()
        } else if (isTablet) {
            // On devices where isTablet is set, auto-connect is asked for with the reason
            // "app_open" when no service is running.
            AutoConnectService.start(this, "app_open")
        }

        val tokenStore = app.getTokenStore()
        // Daily and monthly counters only count while the stored day/month is still current
        fun loadDatesFromStore(): UsageStats {
            val store = tokenStore.prefs
            // When the stored usage_day differs from today the daily counters read 0, and the
            // month works the same way; the all-time counters are always read.
            val dayMatch = store.getString("usage_day", "") == UsageDates.today()
            val monthMatch = store.getString("usage_month", "") == UsageDates.thisMonth()
            return UsageStats(
                if (dayMatch) store.getLong("usage_today_down", 0L) else 0L,
                if (dayMatch) store.getLong("usage_today_up", 0L) else 0L,
                if (monthMatch) store.getLong("usage_month_down", 0L) else 0L,
                if (monthMatch) store.getLong("usage_month_up", 0L) else 0L,
                store.getLong("usage_alltime_down", 0L),
                store.getLong("usage_alltime_up", 0L),
            )
        }
        usageStats.value = loadDatesFromStore()
        // Cached ping results; unreadable JSON falls back to an empty map
        val cachedPings = tokenStore.prefs.getString("cached_ping_results", null)
        var pings: Map<String, Int> = emptyMap()
        if (cachedPings != null) {
            try {
                // Gson returns null for JSON that is literally null; the !! then throws, the empty
                // catch swallows it, and the map stays empty.
                pings = Gson().fromJson<Map<String, Int>>(
                    cachedPings,
                    object : TypeToken<Map<String, Int>>() {}.type,
                )!!
            } catch (e: Exception) {
            }
        }
        serverPings.value = pings
        // The stored toggles override the field defaults; ad blocking defaults to false here.
        bypassEnabled.value = tokenStore.prefs
            .getBoolean("bypass_enabled", true)
        adBlockEnabled.value = tokenStore.prefs
            .getBoolean("ad_block_enabled", false)
        autoConnectEnabled.value = applicationContext.getSharedPreferences("sylaren_autoconnect", MODE_PRIVATE)
            .getBoolean("enabled", false)
        detectedCountryCode.value = app.getRoutingRepository().detectCountry()
        cachedCountries.value = tokenStore.excludedDomains()
        cachedServers.value = tokenStore.excludedCidrs()
        // A logged-in user sees the cached status at once while the profile, account, status and
        // outstanding Play purchases are refreshed and verified.
        if (app.getBillingApi().session.isLoggedIn()) {
            isPremium.value = tokenStore.prefs
                .getBoolean("cached_is_premium", false)
            planTimeLeft.value = tokenStore.prefs.getString("cached_plan_time_left", null)
            trialMessage.value = tokenStore.prefs.getString("cached_trial_message", "") ?: ""

            loadAccountDetails()
            loadUserData()
            refreshUserStatus()
            billingManager.queryActivePurchases { purchases ->
                purchases.forEach { verifyPurchase(it) }
            }
        }

        // The repository's cached countries fill the list and the selection before the network
        // refresh below finishes.
        val cached = app.getServerRepository().countries()
        if (cached.isNotEmpty()) {
            countries.addAll(cached)
            // Saved country first, then the repository's default, then the first in the list
            val saved = tokenStore.prefs.getString("selected_country_code", null)
            val match = cached.firstOrNull { it.country == saved }
                ?: cached.firstOrNull { it.country == app.getServerRepository().defaultCountry }
                ?: cached.firstOrNull()
            setSelectedCountry(match)
        }

        // Always refreshes, even when cached countries were already shown.
        refreshCountries()

        // Called last, so the first composition already sees the restored state.
        setContent {
            MainScreen(this@MainActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration done in onCreate; the billing connection is ended and marked as
        // not connected.
        unregisterReceiver(stateReceiver)
        billingManager.billingClient.endConnection()
        billingManager.isConnected = false
        // Jobs on lifecycleScope are cancelled with the activity anyway; statusJob is also
        // cancelled here explicitly.
        statusJob?.cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent; the extras are then handled
        // just as in onCreate.
        setIntent(intent)
        val ticketSlug = intent.getStringExtra("open_ticket_slug")
        if (!ticketSlug.isNullOrBlank()) {
            openTicketSlug.value = ticketSlug
            intent.removeExtra("open_ticket_slug")
        }
        handleDeepLink(intent)
        val screenFlag = intent.getStringExtra("open_screen")
        if (screenFlag in validScreens) {
            openScreen.value = screenFlag
            intent.removeExtra("open_screen")
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the activity comes to the foreground, a logged-in user's profile and push
        // token are refreshed.
        if (app.getBillingApi().session.isLoggedIn()) {
            loadUserData()
            app.fetchPushToken()
        }
    }

    fun applyPendingReferral() {
        // The attach runs on IO through MainActivityUpdates, which reads the code stored by
        // handleDeepLink or set elsewhere.
        lifecycleScope.launch(Dispatchers.IO) { MainActivityUpdates(this@MainActivity).performAttachPendingReferralCode() }
    }

    /** Waits until the VPN service has stopped, at most [timeoutMs]. */
    suspend fun waitForVpnService(timeoutMs: Long) {
        // Returns at once when no service is running, with no polling.
        if (!isVpnServiceRunning()) {
            return
        }
        val deadline = System.currentTimeMillis() + timeoutMs
        // Polls every 50 ms; with a 3000 ms timeout that is about 60 checks, and at the deadline
        // it returns normally even if the service is still up.
        while (isVpnServiceRunning() && System.currentTimeMillis() < deadline) {
            delay(50L)
        }
    }

    fun connectVpn() {
        // Without a selected country nothing happens, and the connection state is left as it is.
        val country = getSelectedCountry ?: return
        if (isTablet) {
            // When isTablet is set, the wish for a VPN is stored and any auto-connect job is
            // cancelled so it does not run alongside this connect.
            applicationContext.getSharedPreferences("sylaren_autoconnect", MODE_PRIVATE).edit()
                .putBoolean("wants_vpn", true).apply()
            val controller = app.autoConnectController
            controller.job?.cancel()
            controller.job = null
        }
        val previousJob = connectJob
        previousJob?.cancel()
        setConnectionState(ConnectionState.CONNECTING)
        connectMessage.value = ""
        userWantsVpn = true
        // Each connect gets a new telemetry session ID before connect_started is tracked.
        TelemetryClient.sessionId = UUID.randomUUID().toString()
        TelemetryClient.track("connect_started", country.country)
        val startedAt = System.currentTimeMillis()
        // The previous connect is cancelled and then joined inside the new job. Its finally block
        // has stopped its own service before this one starts trying servers.
        // runVpnConnect tries the selected country, then the other candidates, and ends a failed
        // connect itself; a cancelled job leaves the state to whoever cancelled it.
        connectJob = lifecycleScope.launch(Dispatchers.IO) {
            runVpnConnect(previousJob, country, startedAt)
            Log.d("sylaren", "Connect finished in " + (System.currentTimeMillis() - startedAt) + " ms")
        }
    }
}
