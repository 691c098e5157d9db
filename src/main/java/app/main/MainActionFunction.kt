/*
 * Dispatches single-argument UI callbacks to MainActivity. The caseId picks the action, and value
 * is cast to the type that case expects, so a wrong type throws ClassCastException. The cases
 * cover purchase verification, toasts, plan prices, country selection and ping tests. The rest are
 * settings toggles and list edits: each writes the new value to an activity state flow, persists
 * it through settingsRepository or shared preferences, and most then call
 * pushSplitRoutingIfConnected. List edits assign a new list instead of mutating the old one, so
 * collectors of the flow see a changed value.
 */
package app.main

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.Country
import app.ui.bandwidth.ConnectionState
import kotlinx.coroutines.launch

/** Single-argument UI callback of [MainActivity]; [caseId] selects the action to run. */
class MainActionFunction(
    private val activity: MainActivity,
    private val caseId: Int
) : (Any?) -> Unit {


    override fun invoke(value: Any?) {
        // Read once here and compared against in cases 5 and 10.
        val connected = ConnectionState.CONNECTED
        when (this.caseId) {
            0 -> {
                val purchase = value as Purchase
                this.activity.verifyPurchase(purchase)
            }
            1 -> {
                val msg = value as String
                this.activity.setConnectInProgress(false)
                this.activity.clearOpenTicket(null)
                this.activity.setPendingPlanSlug(null)
                // The connect and plan state is reset before the message is shown.
                Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val prices = value as Map<*, *>
                this.activity.planPrices.value = prices as Map<String, String>
            }
            // Only purchases that are not yet acknowledged go to verifyPurchase, one by one in
            // list order. An empty list or one where every purchase is acknowledged does nothing,
            // and the return ends invoke after the last one.
            3 -> {
                val purchases = value as List<*>
                val unacknowledged = ArrayList<Purchase>()
                val it = purchases.iterator()
                while (it.hasNext()) {
                    val purchase = it.next() as Purchase
                    if (!purchase.isAcknowledged) {
                        unacknowledged.add(purchase)
                    }
                }
                val pending = unacknowledged.iterator()
                while (true) {
                    if (pending.hasNext()) {
                        this.activity.verifyPurchase(pending.next())
                    } else {
                        return
                    }
                }
            }
            4 -> {
                val result = value as String
                Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show()
            }
            // Reconnect is true for CONNECTED or CONNECTING and false for any other state. For
            // example, when DISCONNECTED the country is only selected and saved, with no stop or
            // connect. When reconnecting, the country is set and saved before stopConnect and
            // connectVpn run.
            5 -> {
                val country = value as Country
                var reconnect = true
                if (this.activity.connectionState != connected) {
                    reconnect = this.activity.connectionState == ConnectionState.CONNECTING
                }
                this.activity.setSelectedCountry(country)
                this.activity.app.settingsRepository.saveSelectedCountry(country.country)
                if (reconnect) {
                    this.activity.stopConnect("country_switch")
                    this.activity.connectVpn()
                }
            }
            6 -> {
                val codes = value as List<*>
                MainActivity.maybeRunPingTest(this.activity, codes, false)
            }
            // Differs from case 6 only in passing true as the last argument to maybeRunPingTest.
            7 -> {
                val codes = value as List<*>
                MainActivity.maybeRunPingTest(this.activity, codes, true)
            }
            // The state flow is updated before the preference write, and apply stores that write
            // asynchronously.
            8 -> {
                val enabled = value as Boolean
                this.activity.bypassEnabled.value = enabled
                val editor = this.activity.app.settingsRepository.prefs.edit()
                editor.putBoolean("bypass_enabled", enabled)
                editor.apply()
                MainActivity.pushSplitRoutingIfConnected(this.activity)
            }
            9 -> {
                val blockEnabled = value as Boolean
                this.activity.adBlockEnabled.value = blockEnabled
                val editor = this.activity.app.settingsRepository.prefs.edit()
                editor.putBoolean("ad_block_enabled", blockEnabled)
                editor.apply()
                MainActivity.pushSplitRoutingIfConnected(this.activity)
                // A MainActivityTask is launched only when ad blocking is switched on; switching
                // it off launches nothing.
                if (blockEnabled) {
                    this.activity.lifecycleScope.launch(block = MainActivityTask(this.activity, null, 3))
                }
            }
            // Auto-connect is stored in its own preference file rather than through
            // settingsRepository.
            10 -> {
                val enabled = value as Boolean
                this.activity.autoConnectEnabled.value = enabled
                val editor = this.activity.applicationContext.getSharedPreferences("sylaren_autoconnect", Context.MODE_PRIVATE).edit()
                editor.putBoolean("enabled", enabled).apply()
                // The wants_vpn flag is set only when enabling while CONNECTED. Disabling leaves
                // any stored wants_vpn value as it was.
                if (enabled && this.activity.connectionState == connected) {
                    val wantsVpnEditor = this.activity.applicationContext.getSharedPreferences("sylaren_autoconnect", Context.MODE_PRIVATE).edit()
                    wantsVpnEditor.putBoolean("wants_vpn", true).apply()
                }
            }
            11 -> {
                val code = value as String
                this.activity.detectedCountryCode.value = code
                val editor = this.activity.app.settingsRepository.prefs.edit()
                editor.putString("home_country_code", code)
                editor.apply()
                MainActivity.pushSplitRoutingIfConnected(this.activity)
                this.activity.lifecycleScope.launch(block = MainActivityTask(this.activity, null, 4))
            }
            // For example, the input "  *.example.com " is stored as "example.com". Blank input,
            // or a domain already in the list, leaves both the flow and storage unchanged and
            // skips the routing push.
            12 -> {
                var domain = (value as String).trim()
                // A leading wildcard is dropped; the bare domain covers it.
                if (domain.startsWith("*.")) {
                    domain = domain.substring(2)
                }
                val mutableStateFlow = this.activity.cachedCountries
                if (!domain.isBlank() && !mutableStateFlow.value.contains(domain)) {
                    val updated = mutableStateFlow.value + domain
                    mutableStateFlow.value = updated
                    this.activity.app.settingsRepository.saveDomains(updated)
                    MainActivity.pushSplitRoutingIfConnected(this.activity)
                }
            }
            // Every entry equal to the domain is removed. If the domain is absent, the same
            // contents are still saved and pushed.
            13 -> {
                val domain = value as String
                val mutableStateFlow = this.activity.cachedCountries
                val remaining = mutableStateFlow.value.filter { it != domain }
                mutableStateFlow.value = remaining
                this.activity.app.settingsRepository.saveDomains(remaining)
                MainActivity.pushSplitRoutingIfConnected(this.activity)
            }
            14 -> {
                var cidr = (value as String).trim()
                // A bare address becomes a single-host range.
                if (cidr.length != 0 && !cidr.contains('/')) {
                    cidr = cidr + "/32"
                }
                val mutableStateFlow2 = this.activity.cachedServers
                if (!cidr.isBlank() && !mutableStateFlow2.value.contains(cidr)) {
                    val updated = mutableStateFlow2.value + cidr
                    mutableStateFlow2.value = updated
                    this.activity.app.settingsRepository.saveCidrs(updated)
                    MainActivity.pushSplitRoutingIfConnected(this.activity)
                    return
                }
                return
            }
            else -> {
                // Any caseId other than 0 to 14 lands here and removes every matching CIDR entry,
                // then saves and pushes routing.
                val cidr = value as String
                val mutableStateFlow2 = this.activity.cachedServers
                val remaining = mutableStateFlow2.value.filter { it != cidr }
                mutableStateFlow2.value = remaining
                this.activity.app.settingsRepository.saveCidrs(remaining)
                MainActivity.pushSplitRoutingIfConnected(this.activity)
            }
        }
    }
}
