package repository

import android.content.Context
import api.AccountApi
import com.sylaren.android.data.model.ReferralInfo
import storage.PreferenceStore

/** The user's referral code and counts, and the inviter's code to attach to this account. */
class ReferralRepository(private val api: AccountApi, val tokenStore: PreferenceStore) {
    val preferences: PreferenceStore get() = tokenStore

    @Volatile
    var info: ReferralInfo? = tokenStore.get(ReferralInfo::class.java, "referral_info")
        private set

    fun fetchReferralInfo(): ReferralInfo =
        api.referralInfo().also { info = it; tokenStore.put(it, "referral_info") }

    /** Attaches [code] as this account's inviter. */
    fun redeem(code: String) {
        api.attachReferral(code)
    }

    /**
     * Attaches the code a referral link left, once there is a session; it is kept for a later
     * try when attaching fails.
     */
    fun applyPendingCode() {
        val code = tokenStore.prefs.getString("pending_referral_code", null) ?: return
        if (!tokenStore.isLoggedIn()) return
        redeem(code)
        tokenStore.setReferralCode(null)
    }

    fun attachPendingReferralCode() = applyPendingCode()

    /** At start-up: a code left by a link before sign-in is attached. */
    fun initialize(context: Context) {
        try {
            applyPendingCode()
        } catch (e: Exception) {
            android.util.Log.w("ReferralRepository", "pending referral code not attached: ${e.message}")
        }
    }

    /** Fetches the info when signed in; a failure keeps the cached [info]. */
    fun refresh() {
        if (!tokenStore.isLoggedIn()) return
        try {
            fetchReferralInfo()
        } catch (e: Exception) {
            android.util.Log.w("ReferralRepository", "referral info refresh failed: ${e.message}")
        }
    }
}
