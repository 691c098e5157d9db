/*
 * Bridges MainActivity's background work to its UI. One method sends the current split-routing
 * rules to SylaRenService as a JSON patch, and two fetch typed user-status and server-list
 * responses from the app API. Most of the rest reset the activity's busy flags or connection state
 * and show toasts after each outcome. Every method reads and writes fields of the one MainActivity
 * passed in, so the methods that set state or show toasts must run where the activity's UI may be
 * touched.
 */
package app.main

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sylaren.R
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.ServerListResponse
import com.sylaren.android.data.model.UserStatus
import com.sylaren.android.service.SylaRenService
import app.vpn.control.XrayConfigBuilder
import app.ui.bandwidth.ConnectionState

// Coroutine bodies that MainActivity runs on its scopes.
class MainActivityUpdates(private val activity: MainActivity) {

    fun refreshConfigRouting() {
        val repo = activity.app.routingRepository
        val snap = repo.currentRules()
        val bypassOn = activity.app.getTokenStore().prefs.getBoolean("bypass_enabled", true)
        Log.i("sylaren", "pushing split-routing update -> service: enabled=$bypassOn" +
                " countries=${snap.countries} domains=${snap.domainSuffixes.size} cidrs=${snap.ipCidrs.size}")
        // An empty rule set is sent as no routing at all
        val routing = XrayConfigBuilder.buildRouting(if (snap.isEmpty()) null else snap)
        // Only the routing section is wrapped in a JSON object, as {"routing": ...}, so the extra
        // carries just that section; it is serialized with the builder's own Gson.
        val patch = XrayConfigBuilder.gson.toJson(JsonObject().apply { add("routing", routing) })
        val intent = Intent(activity, SylaRenService::class.java).apply {
            action = "com.sylaren.android.UPDATE_ROUTING"
            // The action string and the "config_json" key must match what SylaRenService reads.
            putExtra("config_json", patch)
        }
        activity.startService(intent)
    }

    fun performAttachPendingReferralCode() {
        // Failures are logged at info level and swallowed, so a failed attach never reaches the
        // caller.
        try {
            activity.app.referralRepository.attachPendingReferralCode()
        } catch (e: Exception) {
            Log.i("sylaren", "attachPendingReferralCode failed: ${e.message}")
        }
    }

    fun onAllServersFailed() {
        activity.connectAttemptActive = false
        activity.setConnectionState(ConnectionState.DISCONNECTED)
        Toast.makeText(activity, activity.getString(R.string.toast_all_failed), Toast.LENGTH_LONG).show()
    }

    /**
     * Unlike onAllServersFailed, this shows no toast and also runs the activity's disconnect
     * handling.
     */
    fun onConnectAborted() {
        activity.connectAttemptActive = false
        activity.setConnectionState(ConnectionState.DISCONNECTED)
        activity.onDisconnected(true, false)
    }

    fun onSupportAttachFailed() {
        activity.setSupportBusy(false)
        Toast.makeText(activity, activity.getString(R.string.support_attach_failed), Toast.LENGTH_SHORT).show()
    }

    fun onSupportError() {
        activity.setSupportBusy(false)
        Toast.makeText(activity, activity.getString(R.string.support_error_generic), Toast.LENGTH_SHORT).show()
    }

    fun fetchUserStatus(): UserStatus {
        val api = activity.app.userRepository.api
        // An anonymous TypeToken subclass keeps the generic type at runtime, so request can
        // deserialize the response into UserStatus.
        val type = object : TypeToken<UserStatus>() {}.type
        return api.request<UserStatus>("/v1/user/status", type)
    }

    fun clearStatusLoading() {
        activity.statusLoading.value = false
    }

    fun fetchServers(): ServerListResponse {
        val api = activity.app.serverRepository.service.api
        val type = object : TypeToken<ServerListResponse>() {}.type
        return api.request<ServerListResponse>("/v1/servers", type)
    }

    fun showPingFailed() {
        Toast.makeText(activity, activity.getString(R.string.toast_ping_failed), Toast.LENGTH_SHORT).show()
    }

    fun clearPinging() {
        activity.pinging.value = false
    }

    fun clearServersRefreshing() {
        activity.serversRefreshing.value = false
    }

    /**
     * Shows the same message as onSupportAttachFailed but leaves the support busy flag untouched.
     */
    fun showSupportAttachFailed() {
        Toast.makeText(activity, activity.getString(R.string.support_attach_failed), Toast.LENGTH_SHORT).show()
    }

    fun showSupportError() {
        Toast.makeText(activity, activity.getString(R.string.support_error_generic), Toast.LENGTH_SHORT).show()
    }

    fun onPurchaseVerifyFailed() {
        // Both the verifying flag and the pending purchase are cleared, so the failed purchase is
        // dropped before the user is told.
        activity.setPurchaseVerifying(false)
        activity.setPendingPurchase(null)
        Toast.makeText(activity, activity.getString(R.string.toast_verify_failed_refund_pending), Toast.LENGTH_LONG).show()
    }

    fun onPlansLoadFailed() {
        activity.loadingPlans.value = false
        Toast.makeText(activity, activity.getString(R.string.toast_load_plans_failed), Toast.LENGTH_SHORT).show()
    }

    fun onConnected() {
        // The attempt flag is cleared and the state is set before the activity's own onConnected
        // runs.
        activity.connectAttemptActive = false
        activity.setConnectionState(ConnectionState.CONNECTED)
        activity.onConnected()
    }

    fun onTryingNext() {
        // connectAttemptActive is left as it is, since the attempt goes on with the next server.
        activity.setConnectionState(ConnectionState.CONNECTING)
        Toast.makeText(activity, activity.getString(R.string.toast_trying_next), Toast.LENGTH_SHORT).show()
    }

    fun markConnecting() {
        activity.setConnectionState(ConnectionState.CONNECTING)
    }

    fun markTesting() {
        activity.setConnectionState(ConnectionState.TESTING)
    }
}
