package app.main

import com.sylaren.android.LiberoApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Startup work for [app]: loading the ad-block list, refreshing routing and
 * initialising the referral repository.
 */
internal class StartupTasks(private val app: LiberoApp) {

    suspend fun loadAdBlockList() {
        val repository = app.adBlockRepository
        // Only domain loading is moved to the IO dispatcher; the other tasks run in the caller's
        // context.
        withContext(Dispatchers.IO) {
            repository.loadDomains()
        }
    }

    suspend fun refreshRouting() {
        app.routingRepository.refreshRoutingList()
    }

    suspend fun loadBilling() {
        // The referral repository is initialised with app before it is refreshed.
        app.getReferralRepository().initialize(app)
        app.getReferralRepository().refresh()
    }
}
