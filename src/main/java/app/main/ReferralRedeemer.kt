/*
 * Runs referral-code redemption for MainActivity in two forms. attach redeems the trimmed code
 * through the referral repository and reports the result to the callback on the main thread.
 * redeemReferralImpl checks the code on the IO dispatcher and, on success, refreshes the user's
 * status and data and closes the redeem view.
 */
package app.main

import android.util.Log
import android.widget.Toast
import com.sylaren.R
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Referral coroutines that MainActivity runs.
internal class ReferralRedeemer(
    private val activity: MainActivity,
    private val referralCode: String,
    private val callback: (Boolean, String?) -> Unit,
) {
    suspend fun attach() {
        try {
            activity.app.referralRepository.redeem(referralCode.trim())
            withContext(Dispatchers.Main) { callback(true, null) }
        } catch (e: Exception) {
            Log.w("sylaren", "Failed to attach referral code", e)
            withContext(Dispatchers.Main) { callback(false, e.message) }
        }
    }

    suspend fun redeemReferralImpl() {
        val 结果 = withContext(Dispatchers.IO) { checkReferral(activity, referralCode) }
        val ok = 结果.first
        val message = 结果.second
        // After the IO check it returns to the caller's context, so the callback, toast and state
        // changes below need a main-thread caller.
        if (!ok) {
            callback(false, message)
            return
        }
        activity.refreshUserStatus()
        activity.loadUserData()
        Toast.makeText(activity, activity.getString(R.string.redeem_success), Toast.LENGTH_LONG).show()
        activity.showRedeem.value = false
        activity.setPlansLoading(false)
    }
}
