/*
 * Receives broadcasts in one of three roles chosen by kind. Kind 0 mirrors the VPN service's log,
 * traffic and state broadcasts into MainActivity state, and when the activity has requested a
 * connection it completes or fails vpnSession. Kind 1 waits for a connectivity change, starts a
 * messaging sync, then unregisters itself and drops its target. Other kinds complete or fail a
 * VpnConnector's connectResult. target must hold the object that matches the kind.
 */
package app.main

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ui.bandwidth.ConnectionState
import app.vpn.control.VpnConnector
import com.google.firebase.messaging.FirebaseMessaging
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.UsageStats
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sync.MessagingSyncTask

/**
 * Kind 0 follows the VPN service broadcasts for a [MainActivity], kind 1 restarts a messaging sync
 * once connectivity returns, any other kind forwards connection states to a [VpnConnector].
 */
class VpnBroadcastReceiver(
    var target: Any?,
    val kind: Int
) : android.content.BroadcastReceiver() {

    /**
     * Creates a kind 1 receiver with no target. Until target is set, onReceive returns at its null
     * check, and registerConnectivityReceiver fails on its cast.
     */
    constructor() : this(null, 1)

    fun registerConnectivityReceiver() {
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (android.util.Log.isLoggable("FirebaseMessaging", 3)) {
            android.util.Log.d(
                "FirebaseMessaging",
                "Connectivity change received registered",
            )
        }
        // The receiver registers itself for the CONNECTIVITY_CHANGE action through the target's
        // messaging object.
        val intentFilter = android.content.IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (target as MessagingSyncTask).messaging.b.registerReceiver(
            this,
            intentFilter
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // A broadcast with no action is ignored.
                when (intent.action ?: return) {
                    "com.sylaren.android.LOG_UPDATE" -> {
                        val steps = intent.getStringArrayListExtra("log_data")
                        // A LOG_UPDATE without a log_data list changes nothing. Each step is
                        // appended with a trailing newline, so the steps "a" and "b" add "a\nb\n".
                        if (steps != null) {
                            for (step in steps) {
                                activity.connectMessage.value += step + "\n"
                            }
                        }
                    }
                    "com.sylaren.android.TRAFFIC_UPDATE" -> {
                        // Missing extras default to 0, so a broadcast lacking down_bps reports a
                        // download rate of 0.
                        activity.pendingDetail.value = BandwidthSnapshot(
                            intent.getLongExtra("down_bps", 0),
                            intent.getLongExtra("up_bps", 0)
                        )
                        val usage = UsageStats(
                            intent.getLongExtra("today_down", 0),
                            intent.getLongExtra("today_up", 0),
                            intent.getLongExtra("month_down", 0),
                            intent.getLongExtra("month_up", 0),
                            intent.getLongExtra("alltime_down", 0),
                            intent.getLongExtra("alltime_up", 0)
                        )
                        activity.usageStats.value = usage
                        // The usage counters are written together with the usage_day and
                        // usage_month strings in one editor, and apply() saves them
                        // asynchronously.
                        activity.app.getTokenStore().tokenStore.edit()
                            .putString("usage_day", com.google.android.gms.internal.play_billing.k_2.w())
                            .putString("usage_month", com.google.android.gms.internal.play_billing.k_2.L())
                            .putLong("usage_today_down", usage.todayDownload)
                            .putLong("usage_today_up", usage.todayUpload)
                            .putLong("usage_month_down", usage.monthDownload)
                            .putLong("usage_month_up", usage.monthUpload)
                            .putLong("usage_alltime_down", usage.alltimeDownload)
                            .putLong("usage_alltime_up", usage.alltimeUpload)
                            .apply()
                    }
                    "com.sylaren.android.STATE_CHANGED" -> {
                        when (intent.getStringExtra("state")) {
                            "connected" -> {
                                // When the activity itself requested the VPN, "connected" only
                                // completes vpnSession and changes no state here. Otherwise the
                                // state becomes CONNECTING and MainActivityTask step 13 runs on
                                // the IO dispatcher.
                                if (activity.vpnRequested) {
                                    activity.vpnSession?.complete(Unit)
                                } else {
                                    activity.setConnectionState(ConnectionState.CONNECTING)
                                    activity.lifecycleScope.launch(Dispatchers.IO) {
                                        MainActivityTask(activity, 13).invokeSuspend()
                                    }
                                }
                            }
                            "revoked" -> {
                                // wants_vpn is cleared only when isTablet is true. In every case
                                // the state becomes DISCONNECTED and any server load job is
                                // cancelled and cleared.
                                if (activity.isTablet) activity.applicationContext.getSharedPreferences("sylaren_autoconnect", Context.MODE_PRIVATE).edit().putBoolean("wants_vpn", false).apply()
                                activity.setConnectionState(ConnectionState.DISCONNECTED)
                                activity.serverLoadJob?.cancel(null)
                                activity.serverLoadJob = null
                            }
                            "error" -> {
                                // While a request is pending, an error fails vpnSession with an
                                // IOException instead of changing the state.
                                if (activity.vpnRequested) {
                                    activity.vpnSession?.completeExceptionally(IOException("proxy-path probe failed"))
                                } else {
                                    activity.setConnectionState(ConnectionState.DISCONNECTED)
                                    activity.serverLoadJob?.cancel(null)
                                    activity.serverLoadJob = null
                                }
                            }
                            "connecting" -> activity.setConnectionState(ConnectionState.CONNECTING)
                            else -> {
                                // An unknown or missing state disconnects only when no VPN request
                                // is pending; while a request is pending it is ignored.
                                if (!activity.vpnRequested) {
                                    activity.setConnectionState(ConnectionState.DISCONNECTED)
                                    activity.serverLoadJob?.cancel(null)
                                    activity.serverLoadJob = null
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                val scope = target as MessagingSyncTask?
                if (scope == null || !scope.isConnected()) return

                if (android.util.Log.isLoggable("FirebaseMessaging", 3)) {
                    android.util.Log.d(
                        "FirebaseMessaging",
                        "Connectivity changed. Starting background sync.",
                    )
                }
                // The sync step is run with 0L before the receiver unregisters, so the sync starts
                // even though this instance stops listening.
                MessagingSyncTask.b(scope, 0L)

                (target as MessagingSyncTask).messaging.b.unregisterReceiver(
                    this
                )

                // With target cleared, any later delivery to this instance returns at the null
                // check above.
                target = null
            }
            else -> {
                // Only "connected", "error" and "revoked" are handled. When connectResult is null,
                // "connected" and "error" do nothing, while "revoked" still clears wants_vpn.
                when (intent.getStringExtra("state")) {
                    "connected" -> (target as VpnConnector).connectResult?.complete(Unit)
                    "error" -> (target as VpnConnector).connectResult?.completeExceptionally(IOException("proxy-path probe failed"))
                    "revoked" -> {
                        (target as VpnConnector).context.applicationContext.getSharedPreferences("sylaren_autoconnect", Context.MODE_PRIVATE).edit().putBoolean("wants_vpn", false).apply()
                    }
                }
            }
        }
    }
}
