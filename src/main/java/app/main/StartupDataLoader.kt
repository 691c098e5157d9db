package app.main

import android.util.Log
import com.sylaren.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the referral info and the support tickets for [activity]. Results
 * and the end of loading are handed to the main thread.
 */
internal class StartupDataLoader(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    private var kind = 0

    /** As a coroutine body: kind 0 loads the referral info, any other kind the support tickets. */
    constructor(activity: MainActivity, unused: Any?, kind: Int) : this(activity) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) = if (kind == 0) loadReferralInfo() else loadSupportTickets()


    /**
     * Only a successful fetch replaces activity.referralInfo; after a failure the previous value
     * stays and the error is only logged.
     */
    suspend fun loadReferralInfo() {
        try {
            val info = activity.app.getReferralRepository().fetchReferralInfo()
            withContext(Dispatchers.Main) {
                activity.referralInfo.value = info
            }
        } catch (e: Exception) {
            Log.w("sylaren", "Failed to load referral info", e)
        } finally {
            // Runs after success or failure, so the referral loading state is always cleared on
            // the main thread.
            withContext(Dispatchers.Main) {
                activity.setReferralLoading(false)
            }
        }
    }

    suspend fun loadSupportTickets() {
        try {
            val tickets = activity.app.getSupportRepository().fetchTickets()
            withContext(Dispatchers.Main) {
                activity.supportTickets.value = tickets
            }
        } catch (e: Exception) {
            Log.w("sylaren", "Failed to load support tickets", e)
        } finally {
            // As with referral info, the tickets loading state is cleared even when the fetch
            // throws.
            withContext(Dispatchers.Main) {
                activity.setSupportTicketsLoading(false)
            }
        }
    }
}
