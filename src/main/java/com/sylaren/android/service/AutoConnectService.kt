/*
 * Runs as a short-lived foreground service that restores the VPN tunnel after a start request.
 * onStartCommand posts an ongoing low-importance notification, then launches an autoConnect
 * coroutine on an IO scope unless one is still active; when that coroutine ends, the service
 * leaves the foreground and stops itself. autoConnect walks the backoffMs table, rechecking on
 * every pass that auto-connect is enabled and wanted, VPN consent is held and a session exists. It
 * then waits for a network, picks a country and drives the shared connector's connectJob and
 * lastResult. onDestroy cancels the scope, which ends any running loop.
 */
package com.sylaren.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.sylaren.R
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.vpn.control.VpnConnectResult

/**
 * Foreground service that waits for the network and then reconnects the VPN
 * to the last selected country, retrying with backoff.
 */
class AutoConnectService : Service() {

    /**
     * The scope lives exactly as long as the service; onDestroy cancels it, and with it the loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Keeps a repeated start from launching a second overlapping loop.
     */
    private var connectJob: Job? = null

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating a channel that already exists only updates its name, so calling this on every
        // start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            nm?.createNotificationChannel(
                NotificationChannel(
                    "vpn_service",
                    getString(R.string.vpn_notification_channel),
                    NotificationManager.IMPORTANCE_LOW,
                )
            )
        }
        val openIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, "vpn_service")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.autoconnect_notification))
            .setSmallIcon(R.drawable.ic_vpn_notification)
            .setContentIntent(openIntent)
            .setOngoing(true)
            .build()
        // Android 14 requires a foreground service type at startForeground; the data-sync type
        // used here must also be declared for the service in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(notificationId, notification)
        }

        // A start that arrives while the loop is running only reposts the notification, and its
        // action is not logged.
        if (connectJob?.isActive != true) {
            connectJob = scope.launch {
                try {
                    // A null intent or action is logged as start.
                    autoConnect(intent?.action ?: "start")
                } finally {
                    // The loop is over: the notification goes and the service stops.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
        }
        // NOT_STICKY: if the process is killed, the system does not recreate the service; a new
        // start call is needed.
        return START_NOT_STICKY
    }

    private suspend fun autoConnect(triggerAction: String) {
        val app = application as LiberoApp
        val connector = app.vpnConnector
        Log.i("sylaren", "auto-connect: start (reason=$triggerAction)")

        // Each index is one attempt, eight in total, and its backoff is read from the same index;
        // for example, the third attempt (index 2) sleeps 30,000 ms before the next pass.
        for (attempt in backoffMs.indices) {
            // Preferences are re-read on every pass, so turning auto-connect off stops the loop at
            // the next check.
            val atPrefs = applicationContext.getSharedPreferences("sylaren_autoconnect", MODE_PRIVATE)
            // VpnService.prepare returns a non-null intent while VPN consent has not been granted
            // or was revoked; a service cannot show that consent dialog, so the loop ends.
            if (!atPrefs.getBoolean("enabled", false) ||
                !atPrefs.getBoolean("wants_vpn", false) ||
                VpnService.prepare(this@AutoConnectService) != null ||
                !app.container.authRepository.hasSession
            ) {
                Log.i("sylaren", "auto-connect: not wanted any more, stopping")
                return
            }
            // The tunnel counts as up only when no connect is in flight; otherwise the next branch
            // waits for that connect first.
            if (connector.isConnected && connector.connectJob?.isActive != true) {
                Log.i("sylaren", "auto-connect: tunnel already up")
                return
            }
            // A connect is already running in the connector: wait for it.
            if (connector.connectJob?.isActive == true) {
                while (connector.connectJob?.isActive == true) delay(500)
                // continue skips the backoff but still uses up an attempt, so the next pass
                // rechecks the tunnel right away.
                continue
            }
            // Polls for up to 30 s; on failure that attempt's backoff is added, so the first pass
            // can take about 35 s before the second.
            val networkReady = waitForNetwork(30_000)
            if (!networkReady) {
                Log.w("sylaren", "auto-connect: no network yet (attempt ${attempt + 1})")
                delay(backoffMs[attempt])
                continue
            }
            // Country order: the token store's selection, then the server repository's selection,
            // then the first global server's country.
            val country = app.tokenStore.selectedCountry
                ?: app.serverRepository.selectedCountry
                ?: app.serverRepository.globalServers()
                    .firstOrNull()?.country
            if (country != null) {
                Log.i("sylaren", "auto-connect: attempt ${attempt + 1}, country=$country")
                // Replace any pending connect job and wait for the new one to finish.
                val previous = connector.connectJob
                previous?.cancel()
                connector.lastResult = null
                val job = connector.scope.launch {
                    previous?.join()
                    connector.lastResult = connector.establish(country)
                }
                // Publishing the job before joining lets other callers see through connectJob that
                // a connect is in flight.
                connector.connectJob = job
                job.join()
                when (connector.lastResult) {
                    VpnConnectResult.CONNECTED -> {
                        Log.i("sylaren", "auto-connect: restored")
                        return
                    }
                    // null means no result was set, for example because the job was cancelled;
                    // that case and the must-upgrade and permission-denied results end the loop,
                    // while any other result falls through to the backoff.
                    null, VpnConnectResult.MUST_UPGRADE_VPN, VpnConnectResult.PERMISSION_DENIED -> return
                    else -> { /* retry after backoff */
                    }
                }
            } else {
                try {
                    // With no country known, this pass only refreshes the country list so that a
                    // later attempt can pick one; a failure is logged and the loop goes on.
                    app.serverRepository.refreshCountries()
                } catch (e: Exception) {
                    Log.w("sylaren", "auto-connect: country list unavailable: ${e.message}")
                }
            }
            delay(backoffMs[attempt])
        }
        // The backoffs alone add up to 1,130,000 ms, about 19 minutes, before the network waits
        // are counted.
        Log.w("sylaren", "auto-connect: giving up after ${backoffMs.size} attempts")
    }

    /**
     * Polls the active network once a second until it reports INTERNET or the deadline passes, so
     * a 30,000 ms timeout means about 31 checks. It returns true without checking when
     * ConnectivityManager is unavailable.
     */
    suspend fun waitForNetwork(timeoutMs: Long): Boolean {
        val cm = getSystemService(ConnectivityManager::class.java) ?: return true
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            val active = cm.activeNetwork
            val caps = active?.let(cm::getNetworkCapabilities)
            // INTERNET is checked rather than VALIDATED, so a network behind a captive portal
            // counts as ready.
            if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
            if (System.currentTimeMillis() >= deadline) {
                return false
            }
            delay(1_000)
        }
    }

    override fun onDestroy() {
        // Cancelling the scope cancels the running loop, whose finally block then stops the
        // foreground state.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val notificationId = 2

        /**
         * Delays in milliseconds; the eighth and last entry bounds the loop at eight attempts.
         */
        @JvmField
        val backoffMs = longArrayOf(5_000, 15_000, 30_000, 60_000, 120_000, 300_000, 300_000, 300_000)

        // The same delays and loop in the static form the continuation frames use.
        @JvmField
        val retryDelays = backoffMs

        /**
         * Static entry point that runs the private loop for the given service instance.
         */
        @JvmStatic
        suspend fun autoConnect(service: AutoConnectService, triggerAction: String) = service.autoConnect(triggerAction)

        /** Starts the auto-connect loop in the foreground; [reason] is logged as its trigger. */
        fun start(context: Context, reason: String) {
            // startForegroundService requires startForeground soon after the start, which
            // onStartCommand does before any other work; the reason travels as the intent action.
            ContextCompat.startForegroundService(context, Intent(context, AutoConnectService::class.java).setAction(reason))
        }
    }
}
