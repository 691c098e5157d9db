/*
 * Runs one of several suspend bodies for MainActivity, chosen by an index fixed at construction,
 * so that one class can serve as the block passed to a coroutine launch or to withContext. The
 * bodies load countries, fetch the user profile with a cache fallback, collect the session flow,
 * load the ad-block list on IO, refresh routing, sign in, refresh the user after a login or
 * payment, poll the VPN service, reload plans on a timer, wait for the VPN session and ping the
 * backend. Work that touches the UI is handed to Dispatchers.Main through withContext.
 */
package app.main

import android.util.Log
import android.widget.Toast
import app.adblock.AdBlockListLoader
import app.api.ApiException
import app.core.TelemetryClient
import app.session.ConnectionTask
import app.ui.UserProfileTask
import app.ui.bandwidth.ConnectionState
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.User
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

private const val TAG = "tunnelapp"

/**
 * Suspend blocks launched for [MainActivity]; [resumeIndex] selects which block runs.
 */
class MainActivityTask(
    private val activity: MainActivity,
    private val resumeIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The middle argument is ignored; only the activity and the index are kept.
     */
    constructor(activity: MainActivity, unused: Any?, resumeIndex: Int) : this(activity, resumeIndex)

    /** The body on the caller's coroutine, without a scope of its own. */
    suspend fun invokeSuspend() = invoke(CoroutineScope(coroutineContext))

    override suspend fun invoke(scope: CoroutineScope) {
        val act = activity
        when (resumeIndex) {
            0 -> {
                MainActivity.loadCountries(act)
            }
            1 -> {
                // This stays null only on paths that return early, so the user passed on below
                // always comes from the API or from the cache.
                var user: User? = null
                try {
                    user = act.app.billingApi.userData
                    act.app.apiCache.put(user, "profile")
                } catch (e: CancellationException) {
                    Log.w(TAG, "Failed to load user profile", e)
                    return Unit
                } catch (e: ApiException) {
                    Log.w(TAG, "Failed to load user profile", e)
                    return Unit
                } catch (e: Exception) {
                    // Fall back to the cached profile; rethrow when there is none.
                    try {
                        val cached = act.app.apiCache.get(User::class.java, "profile")
                        TelemetryClient.recordEvent(
                            eventType = "api_failed",
                            outcome = if (cached != null) "cache" else "failure",
                            errorReason = "profile:${TelemetryClient.classifyError(e)}",
                        )
                        user = cached
                        // This rethrow is caught by the inner catch just below, so a missing cache
                        // entry is logged and ends the block rather than propagating.
                        if (cached == null) throw e
                    } catch (inner: Exception) {
                        Log.w(TAG, "Failed to load user profile", inner)
                        return Unit
                    }
                }
                try {
                    // Failures while applying the profile on the main thread are logged and
                    // swallowed.
                    withContext(Dispatchers.Main, UserProfileTask(act, user, null, 4))
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to load user profile", e)
                }
            }
            2 -> {
                // This suspends for as long as the flow keeps emitting, so the case ends only when
                // the flow completes or the coroutine is cancelled.
                act.app.sessionManager.sessionFlow.collect(ConnectionTask(act, 1))
            }
            3 -> {
                withContext(Dispatchers.IO, AdBlockListLoader(act.app.adBlockRepository, null, 1) as suspend CoroutineScope.() -> Unit)
            }
            4 -> {
                act.app.routingRepository.refreshRoutingList()
                MainActivity.pushSplitRoutingIfConnected(act)
            }
            5 -> {
                if (MainActivity.signInWithGoogle(act)) {
                    act.loadPlans()
                }
            }
            6 -> {
                val userRefreshed = MainActivity.refreshUserStatus(act)
                // The VPN starts only when a connect was requested before login and the refresh
                // returned true; the flag is cleared first so a later run does not start it again.
                if (act.connectAfterLogin.value && userRefreshed) {
                    act.setConnectAfterLogin(false)
                    act.startVpn()
                }
            }
            7 -> {
                MainActivity.refreshUserStatus(act)
            }
            8 -> {
                MainActivity.loadCountries(act)
            }
            9 -> {
                // Payment success first clears the connect, pending-plan and loading flags, then
                // shows the toast before refreshing.
                act.setConnectInProgress(false)
                act.setPendingPlanSlug(null)
                act.setPlansLoading(false)
                Toast.makeText(act, act.getString(R.string.toast_payment_success), Toast.LENGTH_SHORT).show()
                val userRefreshed = MainActivity.refreshUserStatus(act)
                act.loadUserData()
                if (act.connectAfterLogin.value && userRefreshed) {
                    act.setConnectAfterLogin(false)
                    act.startVpn()
                }
            }
            10 -> {
                // Polls every 5 s until a non-disconnected state has no running VPN service.
                delay(5000L)
                // With the first check at 5 s, a connected state whose service has stopped is seen
                // within about 5 s. The state is then set to DISCONNECTED and the loop ends, so
                // each launch reports a stop at most once.
                while (true) {
                    if (act.connectionState != ConnectionState.DISCONNECTED && !act.isVpnServiceRunning()) {
                        Log.w(TAG, "Health check: VPN service no longer running")
                        act.connectionState = ConnectionState.DISCONNECTED
                        if (act.isTablet) {
                            k_2.T(act, "health_check")
                        }
                        return Unit
                    }
                    delay(5000L)
                }
            }
            11 -> {
                while (true) {
                    // 10 × 60 × 1000 = 600000 ms, so plans reload every ten minutes until the
                    // coroutine is cancelled.
                    delay(10 * 60 * 1000L)
                    act.loadPlans()
                }
            }
            12 -> {
                // With no session this returns at once; otherwise it suspends until that job
                // completes.
                act.vpnSession?.join() ?: return
            }
            else -> {
                // Any index above 12 pings the backend and hands the result to PingResultTask on
                // the main thread.
                val reachable = MainActivity.pingBackend(act)
                withContext(Dispatchers.Main, PingResultTask(reachable, act, null))
            }
        }
        return Unit
    }
}
