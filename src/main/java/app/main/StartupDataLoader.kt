package app.main

import android.util.Log
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the referral info and the support tickets for [activity]. Results
 * and the end of loading are handed to the main thread.
 */
internal class StartupDataLoader(private val activity: MainActivity) {

    /**
     * Only a successful fetch replaces activity.referralInfo; after a failure the previous value
     * stays and the error is only logged.
     */
    suspend fun loadReferralInfo() {
        try {
            val info = activity.app.getReferralRepository().fetchReferralInfo()
            withContext(Dispatchers.Main) {
                activity.referralInfo = info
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
                activity.supportTickets = tickets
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
