package com.sylaren.android.service

import app.routing.AppRouting
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.gson.JsonParser
import com.sylaren.R
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import app.vpn.BigEndianBuffer
import app.vpn.CallbackAdapter
import app.vpn.FilterRules
import app.vpn.LwipStack
import app.vpn.TunnelConfig
import app.actions.ActionLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m6.Crypto
import p9.ProbeSession
import app.vpn.control.StartParams
import app.vpn.control.TrafficMonitor
import app.vpn.control.AdBlockRouterJob
import app.vpn.control.UsageAccumulator
import app.routing.RoutingUi
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The on-device VPN tunnel: establishes the TUN interface with [VpnService.Builder] and hands
 * its descriptor to the [LwipStack] engine, which proxies traffic via the VLESS/Reality
 * outbound of the passed config (or runs direct when there is no valid one).
 */
class SylaRenService : VpnService() {

    @JvmField @Volatile internal var running = false
    /**
     * Incremented after each successful engine start. Async work captures the value and drops its
     * result when a newer session has started or the tunnel is down.
     */
    @JvmField internal var sessionId = 0
    internal var startCount = 0

    /** Packet forwarding engine of the current tunnel. */
    internal lateinit var engine: LwipStack

    internal lateinit var usageAccumulator: UsageAccumulator

    /** Traffic monitor job of the current session. */
    @JvmField internal var restartJob: Job? = null

    /** Single coroutine scope for all suspendable work in this service. Cancelled on teardown
     * and in onDestroy, re-created on the next start. */
    @JvmField internal var scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Handler attached to the main looper — used to post state changes back from IO threads. */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /** Parameters of the last start. */
    internal var config: StartParams? = null

    // ── IBinder ──────────────────────────────────────────────────────────────

    override fun onBind(intent: Intent): IBinder? = super.onBind(intent)

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate() {
        super.onCreate()
        // Go foreground as early as possible; a failure here must not stop the service from
        // being created.
        try {
            // Android requires startForeground soon after a foreground start. Doing it here covers
            // starts that fail before ACTION_START runs.
            createNotificationChannel()
            showForeground()
        } catch (t: Throwable) {
            Log.w("sylaren", "early startForeground failed: ${t.message}")
        }
        usageAccumulator  = UsageAccumulator(this)
        Log.d("sylaren", "SylaRenService created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) when (intent.action) {

            ACTION_START -> {
                // Repeated on every start, so the service is foreground even if the attempt in
                // onCreate failed.
                createNotificationChannel()
                showForeground()
                startCount = 0   // fresh user-initiated start
                val configJson = intent.getStringExtra(EXTRA_CONFIG_JSON)
                val appMode    = intent.getStringExtra(EXTRA_APP_MODE) ?: "off"
                val appPkgs    = intent.getStringArrayListExtra(EXTRA_APP_PACKAGES) ?: emptyList<String>()
                establishTunnel(configJson, appPkgs, appMode)
                // Only a start that asks to be restored after a kill is sticky.
                return if (intent.getBooleanExtra(EXTRA_RESTORE_ON_KILL, false)) START_STICKY
                       else START_NOT_STICKY
            }

            ACTION_DISCONNECT -> {
                // Always log explicit tear-downs to logcat — needed to distinguish user-intentional
                // stops from accidental ones during investigation.
                Log.i("sylaren", "stop: ACTION_DISCONNECT from app")
                teardown(startId)
                return START_NOT_STICKY
            }

            ACTION_UPDATE_ROUTING -> {
                // Hot-swap the routing rules without tearing down the tunnel.
                if (!running) { stopSelf(startId); return START_NOT_STICKY }
                val configJson = intent.getStringExtra(EXTRA_CONFIG_JSON) ?: return START_NOT_STICKY
                val newRules = RoutingUi.parseXrayRouting(configJson)
                if (newRules.geoRanges.isNotEmpty())
                    // The geo database is only loaded when the new rules reference geo ranges.
                    newRules.geoDatabase = BigEndianBuffer.pool.load(this)
                // The rules are replaced inside engine.post rather than assigned from this thread.
                engine.post(ActionLambda(engine, 8, newRules))
                Log.i("sylaren", "routing updated live: ${newRules.describe()}")

                val libero = application as LiberoApp
                val enabled = libero.tokenStore.prefs.getBoolean("ad_block_enabled", false)
                if (enabled) {
                    // Captured now, so the install is skipped if the session changes before it
                    // runs.
                    val session = sessionId
                    scope.launch(Dispatchers.Default) {
                        updateAdBlocklist(configJson, libero, session)
                    }
                }
                return START_NOT_STICKY
            }
        }
        // Any other action, or a null intent, while not running stops the service. After a sticky
        // restart the new instance has running = false, so it stops here rather than reconnecting.
        if (!running) {
            // A null intent means the OS restarted the killed service; report that.
            if (intent == null) com.google.android.gms.internal.play_billing.k_2.T(this, "vpn_process_restart")
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // teardown may already have stopped the engine. Only a still-running one is stopped here.
        if (running) {
            engine.stop()
            running = false
        }
        scope.cancel()
        Log.d("sylaren", "SylaRenService destroyed")
    }

    override fun onRevoke() {
        // Always log this — it's the primary indicator of accidental VPN tear-down.
        Log.w("sylaren", "stop: onRevoke (system revoked the VPN — another VPN / always-on?)")
        broadcastState("revoked")
        // -1 makes teardown call stopSelf() without a start id.
        teardown(-1)
        super.onRevoke()
    }

    // ── Internal ─────────────────────────────────────────────────────────────

    /**
     * Establish the TUN interface and start the engine on it.
     */
    internal fun establishTunnel(configJson: String?, appPackages: List<String>, appMode: String) {
            // A second start while running is ignored. The running tunnel keeps its old config and
            // app list.
            if (running) return
            config = StartParams(configJson = configJson, appPackages = appPackages, appMode = appMode)

            // Re-init scope if it was cancelled by a previous teardown.
            if (!scope.coroutineContext[Job]!!.isActive) {
                // teardown cancels the scope, and a cancelled scope launches nothing, so it is
                // rebuilt before any launch below.
                scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            }

            val builder = Builder()
                .setBlocking(true)
                .setMtu(1400)
                .addAddress("10.8.0.2", 32)
                .addRoute("0.0.0.0", 0)
                .addDnsServer("1.1.1.1")

            // ── Per-app routing ───────────────────────────────
            // The host app is always kept out of the tunnel.
            // "only selected" = allow-list: addAllowedApplication(pkg).
            val selfPkg = applicationContext.packageName
            // Set only once at least one addAllowedApplication call succeeds. VpnService.Builder
            // rejects mixing allowed and disallowed apps, and throws for packages that are not
            // installed. So "only" with no installed package falls back to the disallow branch
            // below.
            var onlyAllowed = false
            if (appMode == "only") {
                for (pkg in appPackages) {
                    // The host app is never added to the allow-list, so it stays outside the
                    // tunnel in "only" mode too.
                    if (pkg == selfPkg) continue
                    try { builder.addAllowedApplication(pkg); onlyAllowed = true } catch (_: Exception) {}
                }
            }
            if (!onlyAllowed) {
                // mode=off, mode=except, or mode=only with no usable package: everything but
                // the host app (and the excepted packages) rides the tunnel.
                builder.addDisallowedApplication(selfPkg)
                if (appMode == "except") {
                    for (pkg in appPackages) {
                        if (pkg == selfPkg) continue
                        try { builder.addDisallowedApplication(pkg) } catch (_: Exception) {}
                    }
                }
            }

            // Android 9 and older on Ethernet: keep the system uid out of the tunnel.
            if (Build.VERSION.SDK_INT <= 28) {
                // Any failure reading the active network counts as not Ethernet.
                val onEthernet = try {
                    val cm = getSystemService(ConnectivityManager::class.java)
                    val net = cm?.activeNetwork
                    val caps = if (cm != null && net != null) cm.getNetworkCapabilities(net) else null
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                } catch (t: Throwable) {
                    Log.w("sylaren", "ethernet check failed: ${t.message}"); false
                }
                if (onEthernet) {
                    try {
                        builder.addDisallowedApplication("android")
                        Log.d("sylaren", "Android 9 Ethernet: system uid excluded from the tunnel")
                    } catch (t: Throwable) {
                        Log.w("sylaren", "could not exclude system uid: ${t.message}")
                    }
                }
            }

            val pfd: ParcelFileDescriptor? = builder.establish()
            if (pfd == null) {
                // establish() returns null when the app is not (or no longer) prepared for VPN.
                Log.e("sylaren", "Failed to establish VPN interface")
                // -1 stops the service outright, whatever start ids were delivered.
                teardown(-1)
                return
            }

            // Proxy config from the first vless outbound of configJson. Any invalid or incomplete
            // config collapses to fp=null → direct mode.
            val fp: TunnelConfig? = configJson?.let { json ->
                runCatching {
                    val outbounds = JsonParser.parseString(json).asJsonObject
                        .getAsJsonArray("outbounds") ?: return@runCatching null
                    val vless = outbounds.firstOrNull {
                        it.asJsonObject.get("protocol")?.asString == "vless"
                    }?.asJsonObject ?: return@runCatching null
                    val vnext  = vless.getAsJsonObject("settings")
                        .getAsJsonArray("vnext").get(0).asJsonObject
                    val addr   = vnext.get("address").asString
                    val port   = vnext.get("port").asInt
                    val vUser  = vnext.getAsJsonArray("users").get(0).asJsonObject
                    val rawUid = vUser.get("id").asString
                    val flow   = vUser.get("flow")?.asString ?: "xtls-rprx-vision"
                    val reality = vless.getAsJsonObject("streamSettings")
                        .getAsJsonObject("realitySettings")
                    val rawPbk = reality.get("publicKey").asString
                    val sid    = reality.get("shortId")?.asString ?: ""
                    val sni    = reality.get("serverName").asString
                    val fprint = reality.get("fingerprint")?.asString ?: "chrome"
                    // An empty address, id or public key means no usable proxy, so the result is
                    // direct mode.
                    if (addr.isEmpty() || rawUid.isEmpty() || rawPbk.isEmpty()) return@runCatching null

                    // A dashed UUID of 36 characters becomes 32 hex digits here, which hexToBytes
                    // turns into 16 bytes.
                    val uid = rawUid.replace("-", "")
                    val uidBytes: ByteArray = Crypto.hexToBytes(uid)
                    // URL-safe base64 → standard alphabet, padded to a multiple of 4.
                    val b64Key = rawPbk.trim()
                        .replace('-', '+').replace('_', '/')
                        .let { s -> if (s.length % 4 == 0) s else s + "=".repeat(4 - s.length % 4) }
                    // A key that is not valid base64 yields an empty array rather than null, so
                    // proxy mode is still chosen. For example, a 43-character key gets one '='
                    // appended to reach 44, and decodes to 32 bytes.
                    val pbkBytes: ByteArray = runCatching {
                        Base64.decode(b64Key, Base64.DEFAULT)
                    }.getOrDefault(byteArrayOf())
                    TunnelConfig(
                        exactDomains = addr,
                        exactPort   = port,
                        uidBytes    = uidBytes,
                        flow        = flow,
                        serverName  = sni,
                        pbkBytes    = pbkBytes,
                        sidBytes    = Crypto.hexToBytes(sid),
                        fingerprint = fprint,
                    )
                }.getOrNull()
            }

            // ── Routing rules ─────────────────────────────────────────────────
            // Read at start; hot-swapped live via ACTION_UPDATE_ROUTING.
            val routingRules = if (configJson != null) RoutingUi.parseXrayRouting(configJson) else FilterRules()
            if (routingRules.geoRanges.isNotEmpty())
                routingRules.geoDatabase = BigEndianBuffer.pool.load(this)
            // A fresh engine per session. It is only touched elsewhere while running is true.
            engine = LwipStack()
            try {
                engine.start(this, pfd,
                    fp ?: TunnelConfig(exactDomains = "", exactPort = 443,
                        uidBytes = ByteArray(16), flow = "xtls-rprx-vision",
                        serverName = "", pbkBytes = ByteArray(0), sidBytes = ByteArray(0),
                        fingerprint = "chrome"),
                    directOnlyMode = fp == null,
                    userConfig = routingRules)
            } catch (t: Throwable) {
                // If start throws, the engine is stopped and the error propagates. running stays
                // false and sessionId is unchanged, so no state is broadcast.
                try { engine.stop() } catch (_: Throwable) {}
                throw t
            }
            if (fp != null) Log.d("sylaren", "engine proxying via ${fp.exactDomains}:${fp.exactPort}")
            else            Log.w("sylaren", "no valid proxy config; running direct")
            // Set only after engine.start returned, so teardown and onDestroy never stop an engine
            // that failed to start.
            running = true
            // Advanced before any async work is started, so the probe, monitor and blocklist jobs
            // all carry this session's value.
            sessionId++
            val capturedSession = sessionId

            val libero = application as LiberoApp
            if (configJson != null && libero.tokenStore.prefs.getBoolean("ad_block_enabled", false)) {
                scope.launch(Dispatchers.Default) {
                    updateAdBlocklist(configJson, libero, capturedSession)
                }
            }

            // Direct mode has no outbound to probe.
            if (fp == null) {
                // No VLESS config / direct-only: no tunnel to prove — report connected.
                broadcastState("connected")
                restartJob?.cancel()
                val session = sessionId
                restartJob = scope.launch { TrafficMonitor(this@SylaRenService, session).run(this) }
                return
            }

            // ── Probe the tunnel through the engine, then report the result ────────────
            val onProbeDone: (Boolean) -> Unit = { ok -> CallbackAdapter(capturedSession, 1, this).invoke(ok) }
            val cfg = engine.config
            // A probe needs a proxied engine with a config. Otherwise the session is reported at
            // once.
            if (!engine.directOnly && cfg != null) {
                val okProbe = ProbeSession(cfg, engine.vpnService, engine.connExecutor)
                engine.probeSession = okProbe
                // The timer, the response and a send failure all race to finish the probe once.
                val done = AtomicBoolean(false)
                val timeout = Ref.ObjectRef<ScheduledFuture<*>?>()
                // After 8 s the probe is finished as failed, unless the response or a send error
                // finished it first.
                timeout.element = engine.scheduler.schedule({
                    LwipStack.finishProbe(done, timeout, okProbe, engine, onProbeDone, false)
                }, 8_000L, TimeUnit.MILLISECONDS)
                val request =
                    "GET /api/v1/ping/ HTTP/1.1\r\nHost: probe.vpn-service.example\r\n" +
                    "Connection: close\r\nUser-Agent: lv-probe\r\n\r\n"
                try {
                    okProbe.send("probe.vpn-service.example", 80, request.toByteArray(Charsets.UTF_8)) { ok ->
                        LwipStack.finishProbe(done, timeout, okProbe, engine, onProbeDone, ok)
                    }
                } catch (t: Throwable) {
                    Log.w("LwipStack", "probe error: ${t.message}")
                    // A send that throws finishes the probe at once instead of waiting for the
                    // timeout.
                    LwipStack.finishProbe(done, timeout, okProbe, engine, onProbeDone, false)
                }
            } else {
                // No probe can be driven — treat as passed.
                onProbeDone(true)
            }
    }

    /** Reports the session as connected once its probe has finished. */
    private fun onProbeResult(session: Int) {
        mainHandler.post {
            // Runs on the main thread, like onStartCommand. A probe of an older session, or one
            // finishing after teardown, changes nothing.
            if (!running || session != sessionId) return@post
            broadcastState("connected")
            restartJob?.cancel()
            restartJob = scope.launch { monitorTraffic(session) }
        }
    }

    /** Periodically records the traffic of the given session while it is running. */
    private suspend fun monitorTraffic(session: Int) {
        while (running && session == sessionId) {
            // The check is repeated after the delay, because teardown or a new session may have
            // happened while sleeping.
            delay(30_000L)
            if (!running || session != sessionId) break
            // Passes the engine's running totals, read at this moment.
            usageAccumulator.accumulate(totalDown = engine.txBytes.get(), totalUp = engine.rxBytes.get())
        }
    }

    /** Applies the ad-block list for the given session's config. */
    private suspend fun updateAdBlocklist(configJson: String, app: LiberoApp, session: Int) {
        // A blocklist install queued for an earlier session is dropped.
        if (session != sessionId) return
        AdBlockRouterJob(0, configJson, this, app, session).run()
    }

    /**
     * Tear down the tunnel: record usage, stop the engine, clear [running], leave the
     * foreground and stop the service.
     */
    internal fun teardown(startId: Int) {
        restartJob?.cancel()
        restartJob = null
        if (running) {
            // Flush partial usage before stopping the engine.
            usageAccumulator.accumulate(totalDown = engine.txBytes.get(), totalUp = engine.rxBytes.get())
            // Only IOException from stop is ignored. Anything else propagates before running is
            // cleared.
            try { engine.stop() } catch (_: java.io.IOException) {}
            running = false
            // Removes the notification as well as leaving the foreground.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        // Cancels the traffic monitor and any pending blocklist install. establishTunnel creates a
        // new scope on the next start.
        scope.cancel()
        // Sent even when nothing was running, so the UI always ends in "disconnected".
        broadcastState("disconnected")
        // stopSelf(startId) only stops if no later start arrived. -1 (revoke, failed establish)
        // stops unconditionally.
        if (startId >= 0) stopSelf(startId) else stopSelf()
    }

    // ── Notification ─────────────────────────────────────────────────────────

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Calling this on every start is harmless, because an existing channel keeps its user
        // settings.
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                getString(R.string.vpn_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            ).apply { setShowBadge(false) }
        )
    }

    private fun showForeground() {
        // FLAG_IMMUTABLE is required for PendingIntents from API 31.
        val openIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // setOngoing(true): non-dismissible notification.
        val n = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.connected))
            .setSmallIcon(R.drawable.ic_vpn_notification)
            .setContentIntent(openIntent)
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // API 34+: the foreground service type must be given.
            startForeground(NOTIF_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(NOTIF_ID, n)
        }
    }

    // ── Live state broadcast ─────────────────────────────────────────────────

    /**
     * Broadcast the current VPN state to any registered receiver (MainActivity UI).
     * The Intent is implicit (no destination component) but scoped to our package via
     * [Intent.setPackage].
     */
    fun broadcastState(state: String) {
        sendBroadcast(Intent(ACTION_STATE_CHANGED).apply {
            setPackage(application.packageName)
            putExtra(EXTRA_STATE, state)
        })
    }

    // ── Constants ────────────────────────────────────────────────────────────

    companion object {
        const val ACTION_START = "com.sylaren.android.START"
        const val ACTION_DISCONNECT = "com.sylaren.android.DISCONNECT"
        const val ACTION_UPDATE_ROUTING = "com.sylaren.android.UPDATE_ROUTING"
        const val ACTION_STATE_CHANGED = "com.sylaren.android.STATE_CHANGED"
        const val EXTRA_CONFIG_JSON = "config_json"
        const val EXTRA_APP_MODE = "app_mode"
        const val EXTRA_APP_PACKAGES = "app_packages"
        const val EXTRA_RESTORE_ON_KILL = "restore_on_kill"
        const val EXTRA_STATE = "state"
        const val CHANNEL_ID = "vpn_service"
        /**
         * startForeground rejects an id of 0.
         */
        const val NOTIF_ID = 1

        /** Starts the tunnel with [configJson]; [restoreOnKill] asks for a restart after the process dies. */
        fun start(context: Context, configJson: String, restoreOnKill: Boolean) {
            val intent = Intent(context, SylaRenService::class.java).setAction(ACTION_START)
                .putExtra(EXTRA_CONFIG_JSON, configJson)
                .putExtra(EXTRA_APP_MODE, AppRouting.mode(context))
                .putStringArrayListExtra(EXTRA_APP_PACKAGES, ArrayList(AppRouting.packages(context)))
                .putExtra(EXTRA_RESTORE_ON_KILL, restoreOnKill)
            ContextCompat.startForegroundService(context, intent)
        }

        /** Tears the tunnel down. */
        fun stop(context: Context) {
            context.startService(Intent(context, SylaRenService::class.java).setAction(ACTION_DISCONNECT))
        }
    }
}
