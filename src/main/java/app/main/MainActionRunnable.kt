/*
 * Dispatches no-argument UI callbacks to MainActivity, with caseId choosing which action runs.
 * Most cases set or clear activity state such as screens, plan loading or connect flags. Case 3
 * loads user data and plans only for a logged-in session, and case 5 restarts the connection only
 * when it is CONNECTED or CONNECTING. Any caseId outside 0 to 8 clears openTicketSlug.
 */
package app.main

import android.widget.Toast
import com.sylaren.R
import com.sylaren.android.MainActivity
import app.ui.bandwidth.ConnectionState

/** No-argument UI callback of [MainActivity]; [caseId] selects the action to run. */
class MainActionRunnable(
    private val activity: MainActivity,
    private val caseId: Int
) : Function0<kotlin.Unit> {


    override fun invoke() {
        when (this.caseId) {
            0 -> {
                this.activity.setConnectInProgress(false)
                this.activity.clearOpenTicket(null)
                this.activity.setPendingPlanSlug(null)
                return
            }
            1 -> {
                this.activity.openScreen.value = null
                return
            }
            2 -> {
                this.activity.refreshUserStatusAsync()
                return
            }
            // The log file is deleted and the connect message is emptied together.
            4 -> {
                this.activity.logFileManager.logFile.delete()
                this.activity.connectMessage.value = ""
                return
            }
            6 -> {
                this.activity.showRedeem.value = false
                this.activity.setPlansLoading(true)
                return
            }
            7 -> {
                this.activity.setPlansLoading(false)
                this.activity.setConnectAfterLogin(false)
                return
            }
            // The user snapshot is cleared and plan loading restarted before the cancellation
            // toast appears.
            8 -> {
                this.activity.userSnapshot.value = null
                this.activity.setPlansLoading(true)
                Toast.makeText(this.activity, this.activity.getString(R.string.toast_payment_cancelled), Toast.LENGTH_SHORT).show()
                return
            }
            // Without a logged-in session this case does nothing.
            3 -> {
                if (this.activity.app.authRepository.session.isLoggedIn()) {
                    this.activity.loadUserData()
                    this.activity.loadPlans()
                }
            }
            // Uses the same reconnect rule as the country case in MainActionFunction: any other
            // state leaves the connection alone.
            5 -> {
                if (this.activity.connectionState == ConnectionState.CONNECTED || this.activity.connectionState == ConnectionState.CONNECTING) {
                    this.activity.stopConnect("country_switch")
                    this.activity.connectVpn()
                    return
                }
                return
            }
            else -> {
                this.activity.openTicketSlug.value = null
                return
            }
        }
    }
}
