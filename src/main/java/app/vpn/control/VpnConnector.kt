/*
 * Connects the device to the VPN by walking a short list of countries and, within each one, the
 * servers the repository returns. For each server it builds a config, waits for any older service
 * to stop, starts the tunnel service, and waits until pendingTunnel completes. connectCountries
 * turns the whole run into a ConnectResult. connectServer handles a single country and reports
 * only success or failure, except that a 401 on the server list escapes and aborts the run.
 * pendingTunnel is the shared handshake that something holding this connector has to complete, and
 * the receiver registered at construction is given this connector.
 */
package app.vpn.control

import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import app.adblock.BypassRules
import app.api.ApiException
import app.core.TelemetryClient
import app.main.VpnBroadcastReceiver
import app.ui.registerReceiverCompat
import com.sylaren.android.LiberoApp
import com.sylaren.android.service.SylaRenService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.io.IOException
import java.util.LinkedHashSet
import java.util.UUID

class VpnConnector(private val app: LiberoApp) {
    /**
     * Volatile because it is read and written from several threads. This class touches it only
     * through the job and connectJob aliases.
     */
    @Volatile var tunnelSession: Job? = null
    /**
     * Replaced with a fresh deferred just before each service start. A wait therefore only ends
     * when the current object is completed.
     */
    @Volatile var pendingTunnel: CompletableDeferred<Unit?>? = null
    /**
     * Never assigned by the connect methods here. Callers record outcomes through lastResult.
     */
    @Volatile var lastState: ConnectResult? = null

    // The same state under the names MainActivity, its receiver and the auto-connect loop use.
    var job: Job?
        get() = tunnelSession
        set(value) { tunnelSession = value }
    var connectJob: Job?
        get() = tunnelSession
        set(value) { tunnelSession = value }
    var lastResult: ConnectResult?
        get() = lastState
        set(value) { lastState = value }
    /**
     * Null until the first server attempt. After that it is the deferred for the most recent
     * attempt.
     */
    val connectResult get() = pendingTunnel
    val context: Context get() = app
    /**
     * True as soon as the service shows up in the running list, even before the tunnel has been
     * verified.
     */
    val isConnected: Boolean get() = isServiceRunning()
    suspend fun establish(country: String) = connectCountries(country)
    suspend fun awaitVpnService(timeoutMs: Long) = waitForServiceStop(timeoutMs)

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings launched on
     * this scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // The receiver gets this connector, so state broadcasts can reach the fields above.
        val receiver = VpnBroadcastReceiver(this, 2)
        val filter = IntentFilter("com.sylaren.android.STATE_CHANGED")
        // API 33 and newer go through the compat helper. Older versions register directly on the
        // application context.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiverCompat(app, receiver, filter)
        } else {
            app.registerReceiver(receiver, filter)
        }
    }

    enum class ConnectResult {
        CONNECTED, ALL_FAILED, UNAUTHORIZED, ERROR
    }

    /**
     * Try connecting to the selected country, falling back to other candidate countries.
     * Returns the outcome of the whole attempt.
     */
    suspend fun connectCountries(country: String): ConnectResult {
        // A new session id per call ties every event of this attempt together, including node
        // events from connectServer.
        TelemetryClient.sessionId = UUID.randomUUID().toString()
        TelemetryClient.recordEvent(
            "connect_started",
            country
        )

        val start = System.currentTimeMillis()

        // Every outcome except cancellation is returned as a ConnectResult value instead of being
        // thrown.
        return try {
            val bypass = app.routingRepository.bypassRules()
            val candidates = buildCandidates(country)

            // Example with candidates [DE, FR, NL]: DE fails, a warning is logged, the loop waits
            // 1 s, then FR succeeds. The result is CONNECTED and FR is stored as the preferred
            // country.
            for ((index, candidate) in candidates.withIndex()) {
                val ok = connectServer(candidate, bypass)
                if (ok) {
                    val connectMs = System.currentTimeMillis() - start
                    TelemetryClient.recordEvent(
                        "connect_succeeded",
                        candidate,
                        durationMs = connectMs
                    )
                    // The preference changes only when a fallback country wins, not when the
                    // selected one does.
                    if (candidate != country) {
                        app.tokenStore.setPreferredCountry(candidate)
                    }
                    return ConnectResult.CONNECTED
                }
                // No pause after the last candidate, so ALL_FAILED is returned straight away.
                if (index < candidates.lastIndex) {
                    Log.w(TAG, "All servers failed for $candidate, trying ${candidates[index + 1]}")
                    delay(1000)
                }
            }

            Log.e(TAG, "All ${candidates.size} candidate countries failed")
            TelemetryClient.recordEvent(
                "connect_failed",
                country,
                durationMs = System.currentTimeMillis() - start
            )
            ConnectResult.ALL_FAILED
        } catch (e: CancellationException) {
            throw e
        } catch (e: ApiException) {
            Log.w(TAG, "Connect aborted: session unauthorized (${e.code})")
            ConnectResult.UNAUTHORIZED
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start VPN", e)
            ConnectResult.ERROR
        }
    }

    /**
     * Wait up to [timeoutMs] for a still running VPN service to go away.
     */
    suspend fun waitForServiceStop(timeoutMs: Long) {
        // Returns at once, with no polling delay, when nothing is running.
        if (!isServiceRunning()) {
            return
        }
        // Polls every 50 ms. At the deadline it returns quietly even if the service is still up,
        // so callers carry on regardless.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (isServiceRunning() && System.currentTimeMillis() < deadline) {
            delay(50)
        }
    }

    /**
     * Build list of candidate countries to try: selected -> favorites -> last-known-good -> rest of server list.
     * Capped at 4 to keep reconnect attempts bounded.
     */
    fun buildCandidates(selected: String): List<String> {
        val candidates = LinkedHashSet<String>() // preserves insertion order, deduplicates
        candidates.add(selected)
        for (fav in app.serverRepository.getFavorites()) {
            candidates.add(fav)
        }
        val lastGood = app.serverRepository.getLastSelected()
        if (!lastGood.isNullOrBlank()) {
            candidates.add(lastGood)
        }
        for (country in app.serverRepository.getCountries()) {
            candidates.add(country.country)
        }
        // Example with selected DE, favorites [FR, DE], last NL and countries [DE, US, UK]: the
        // result is DE, FR, NL, US. The duplicate DE is dropped, and UK falls beyond the cap of 4.
        return candidates.toList().take(4)
    }

    /**
     * Check if the VPN service is currently running.
     */
    fun isServiceRunning(): Boolean {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE)
            as ActivityManager
        // The service counts as running if any entry's class name matches the tunnel service
        // class.
        return am.getRunningServices(Integer.MAX_VALUE).any {
            it.service.className == SylaRenService::class.java.name
        }
    }

    /**
     * Fetch the servers of one country and try them in order until the tunnel comes up.
     * Returns true if connected, false if every server failed.
     */
    suspend fun connectServer(country: String, bypass: BypassRules): Boolean {
        // Any failure to fetch the list fails this country. Only a 401 ApiException is rethrown to
        // abort the whole attempt.
        val response = try {
            app.serverRepository.connect(country)
        } catch (e: Exception) {
            Log.w(TAG, "connect($country) failed: ${e.message}")
            TelemetryClient.recordEvent(
                "node_failed",
                country,
                outcome = "failure",
                errorReason = "server_list_failed"
            )
            // A rejected session aborts the whole connect attempt
            if (e is ApiException && e.code == 401) {
                throw e
            }
            return false
        }

        val servers = response.servers
        val total = servers.size
        Log.d(TAG, "Got $total servers for $country")

        // An empty server list skips the loop and returns false.
        for ((index, server) in servers.withIndex()) {
            val attempt = index + 1
            Log.d(TAG, "Trying server $attempt/$total: ${server.hostname}")
            val start = System.currentTimeMillis()
            TelemetryClient.recordEvent(
                "node_attempt",
                country,
                serverHostname = server.hostname,
                attemptNumber = attempt
            )

            var started = false
            var verified = false
            try {
                // An empty bypass rule set is passed as null rather than as an empty object.
                val config = XrayConfigBuilder.build(
                    server.hostname,
                    server.vlessConfig,
                    response.vlessUuid,
                    if (!bypass.isEmpty()) bypass else null,
                    response.fingerprint
                )
                // Gives a previous service instance up to 3 s to stop before a new one is started.
                waitForServiceStop(3000)
                // Created before the start call so that readiness signalled during startup is not
                // missed.
                pendingTunnel = CompletableDeferred()
                SylaRenService.start(app, config, true)
                started = true
                try {
                    // A TimeoutCancellationException is itself a CancellationException. Without
                    // the rethrow as IOException below, the cancellation branch would rethrow it
                    // and end the whole attempt instead of moving on to the next server.
                    withTimeout(15000) {
                        pendingTunnel?.await()
                    }
                    Log.d(TAG, "VPN verified for ${server.hostname}")
                    verified = true
                } catch (e: TimeoutCancellationException) {
                    Log.w(TAG, "VPN service did not become ready for ${server.hostname}: timed out")
                    throw IOException("VPN service not ready (15s timeout)")
                }
                Log.d(TAG, "Connected to ${server.hostname}")
                TelemetryClient.recordEvent(
                    "node_success",
                    country,
                    serverHostname = server.hostname,
                    durationMs = System.currentTimeMillis() - start
                )
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Server ${server.hostname} failed: ${e.message}")
                TelemetryClient.recordEvent(
                    "node_failed",
                    country,
                    serverHostname = server.hostname,
                    outcome = "failure",
                    errorReason = TelemetryClient.classifyError(e),
                    durationMs = System.currentTimeMillis() - start
                )
            } finally {
                // Tear down a tunnel that was started but never came up
                if (started && !verified) {
                    // Stops the unverified tunnel so the next server starts from a clean state.
                    SylaRenService.stop(app)
                }
            }
            // A 1 s pause separates servers. None follows the last one.
            if (index < total - 1) {
                delay(1000)
            }
        }
        // Reached only after every server failed or the list was empty.
        return false
    }

    companion object {
        private const val TAG = "sylaren"

        // connectCountries in the static form its continuation frame uses.
        @JvmStatic
        suspend fun connectCountries(connector: VpnConnector, country: String) = connector.connectCountries(country)
    }
}
