package com.sylaren.android

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import api.AccountApi
import api.ApiClient
import api.ContentApi
import api.ServiceApi
import com.google.firebase.messaging.FirebaseMessaging
import com.sylaren.R
import app.core.SharedState
import app.core.CrashReporter
import app.core.TelemetryClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.AuthRepository
import repository.DeviceRepository
import repository.ReferralRepository
import app.adblock.AdblockRepository
import app.adblock.RoutingRepository
import app.main.ApiRequestRunner
import app.vpn.control.VpnConnector
import servers.ServerRepository
import storage.PreferenceStore
import storage.SessionManager
import support.SupportRepository
import java.io.File
import kotlin.concurrent.thread

/**
 * Application-level singleton container.
 * Holds all long-lived dependencies.
 */
class LiberoApp : Application() {

    /**
     * SupervisorJob keeps one failed refresh from cancelling the other launched startup tasks.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Built on first access, not during onCreate.
     */
    val connectivityCache: ConnectivityCache by lazy { ConnectivityCache(this) }

    lateinit var tokenStore: PreferenceStore; private set
    lateinit var apiCache: PreferenceStore; private set
    lateinit var sessionManager: SessionManager; private set
    lateinit var apiClient: ApiClient; private set

    // API clients — all share the same ApiClient
    lateinit var authApi: ServiceApi; private set
    lateinit var serverApi: ServiceApi; private set
    lateinit var billingApi: AccountApi; private set
    lateinit var supportApi: AccountApi; private set
    lateinit var statusApi: ServiceApi; private set
    lateinit var routingListApi: ContentApi; private set
    lateinit var referralsApi: AccountApi; private set
    lateinit var configApi: ContentApi; private set

    // Repositories
    lateinit var authRepository: AuthRepository; private set
    lateinit var serverRepository: ServerRepository; private set
    lateinit var routingRepository: RoutingRepository; private set
    lateinit var supportRepository: SupportRepository; private set
    lateinit var deviceRepository: DeviceRepository; private set
    lateinit var referralRepository: ReferralRepository; private set
    lateinit var adBlockRepository: AdblockRepository; private set

    lateinit var vpnConnector: VpnConnector; private set
    val autoConnectController: VpnConnector get() = vpnConnector

    // The same objects under the names other classes call them by.
    val container: LiberoApp get() = this
    val settingsRepository: PreferenceStore get() = tokenStore
    val userRepository: AccountApi get() = billingApi
    val devicesApi: DeviceRepository get() = deviceRepository
    val ticketClient: SupportRepository get() = supportRepository
    fun requireRoutingRepository(): RoutingRepository = routingRepository
    @JvmName("tokenStoreOf") fun getTokenStore(): PreferenceStore = tokenStore
    @JvmName("billingApiOf") fun getBillingApi(): AccountApi = billingApi
    @JvmName("authRepositoryOf") fun getAuthRepository(): AuthRepository = authRepository
    @JvmName("serverRepositoryOf") fun getServerRepository(): ServerRepository = serverRepository
    @JvmName("routingRepositoryOf") fun getRoutingRepository(): RoutingRepository = routingRepository
    @JvmName("supportRepositoryOf") fun getSupportRepository(): SupportRepository = supportRepository
    @JvmName("referralRepositoryOf") fun getReferralRepository(): ReferralRepository = referralRepository

    // Uploads a push token on a background thread, only for a valid session.
    fun uploadPushToken(token: String) {
        // Blank tokens are dropped here, so callers may pass whatever the messaging service
        // returns.
        if (token.isBlank() || !tokenStore.isValid()) return
        // Each call starts a new thread, and repeated tokens are not deduplicated.
        ApiRequestRunner(this, 2)(token)
    }

    // ── FCM: request current token ─────────────────────────────────────────
    // Only requested for a valid session.
    fun fetchPushToken() {
        if (!tokenStore.isValid()) return
        // The listener runs later, so uploadPushToken checks the session again at delivery time.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token -> uploadPushToken(token) }
    }

    override fun onCreate() {
        super.onCreate()

        // ── Notification channels ──────────────────────────────────────────────
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ notifications need a channel, so this runs before anything else in the
            // app starts.
            val nm = getSystemService(NotificationManager::class.java)
            nm?.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    getString(R.string.notif_push_channel),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            )
        }

        // Both stores are assigned first because the session, client and repository constructors
        // below take them.
        tokenStore = PreferenceStore(this, 26)
        apiCache = PreferenceStore(this, 25)

        sessionManager = SessionManager(tokenStore)
        apiClient = ApiClient(tokenStore, sessionManager)

        authApi = ServiceApi(apiClient)
        serverApi = ServiceApi(apiClient)
        billingApi = AccountApi(apiClient)
        supportApi = AccountApi(apiClient)
        statusApi = ServiceApi(apiClient)
        routingListApi = ContentApi(apiClient)
        referralsApi = AccountApi(apiClient)
        configApi = ContentApi(apiClient)

        authRepository = AuthRepository(authApi, tokenStore)
        // Starts with no saved codes; the refresh below fills the cache.
        serverRepository = ServerRepository(
            serverApi = serverApi,
            cache = apiCache,
            savedCodes = emptyList(),
        )
        routingRepository = RoutingRepository(tokenStore, this, routingListApi)
        supportRepository = SupportRepository(supportApi)
        SharedState.handler = ApiRequestRunner(this, 0)
        deviceRepository = DeviceRepository(this, tokenStore)
        referralRepository = ReferralRepository(referralsApi, tokenStore)
        adBlockRepository = AdblockRepository(this, tokenStore)
        vpnConnector = VpnConnector(this)

        // ── Startup: only run in the main process ───────────────────────────────
        // Before API 28 the process name is read from /proc/self/cmdline.
        // If it cannot be determined, this is treated as the main process.
        val isMainProcess = try {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                // The command line is NUL-separated, so trailing NULs become spaces and are
                // trimmed before comparing with the package name.
                File("/proc/self/cmdline").readText().replace('\u0000', ' ').trim()
            }) == packageName
        } catch (_: Throwable) {
            // If the process name cannot be read, startup work runs anyway rather than being
            // skipped in the main process.
            true
        }

        if (isMainProcess) {
            applicationScope.launch { routingRepository.refreshRoutingList() }
        }
        if (isMainProcess) {
            applicationScope.launch { serverRepository.refresh() }
        }
        if (isMainProcess) {
            applicationScope.launch { fetchPushToken() }
        }

        // ── Crash reporting hooks ──────────────────────────────────────────────
        // The previous default handler still runs after the crash is recorded.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // This is installed in every process, not only the main one. Crashes thrown earlier in
        // onCreate are not recorded by it.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            CrashReporter.saveCrash(this, thread, throwable)
            defaultUncaughtExceptionHandler?.uncaughtException(thread, throwable)
        }

        if (isMainProcess) {
            // Only the main process sends stored crash reports; other processes only save them
            // through the handler above.
            thread(name = "crash-sender") { CrashReporter.sendPending(this, tokenStore) }
        }

        // ── Per-request telemetry ──────────────────────────────────────────────
        TelemetryClient.context = applicationContext
        TelemetryClient.appVersion = "1.4.47"
        TelemetryClient.tokenStore = tokenStore
    }
}
