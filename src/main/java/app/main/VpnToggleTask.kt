/*
 * Runs the connect flow after sign-in: if the status refresh returns true, it either starts the
 * VPN or shows the already-premium message, otherwise it loads plans. The finally block clears the
 * auto-connect and loading flags on every exit, including early returns.
 */
package app.main

import android.widget.Toast
import com.sylaren.R
import com.sylaren.android.MainActivity

/**
 * Checks sign-in and premium status, then either connects, reports that
 * premium is already active, or shows the plans. The loading state is
 * always cleared when done.
 */
internal class VpnToggleTask(
    private val activity: MainActivity,
    private val pendingConnect: Boolean,
    private val resetLoadingFlag: Boolean,
) {

    suspend fun run() {
        try {
            // A failed sign-in stops here, and the flags are still reset.
            if (!MainActivity.signInWithGoogle(activity)) return

            if (MainActivity.refreshUserStatus(activity)) {
                if (pendingConnect) {
                    // The flag is cleared before the server check, so a missing selection does not
                    // leave it set.
                    activity.setConnectAfterLogin(false)
                    if (activity.selectedCountry == null) {
                        Toast.makeText(activity, activity.getString(R.string.toast_select_server), Toast.LENGTH_SHORT).show()
                        return
                    }
                    activity.startVpn()
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_already_premium), Toast.LENGTH_SHORT).show()
                }
            } else {
                if (resetLoadingFlag) {
                    activity.refreshPlansForCountry()
                } else {
                    // Only this path stores pendingConnect; with resetLoadingFlag the stored value
                    // is left as is.
                    activity.setConnectAfterLogin(pendingConnect)
                    activity.loadPlansForDetectedCountry()
                }
            }
        } finally {
            activity.autoConnectStarted = false
            activity.setLoading(false)
        }
    }
}
