package app.vpn.control

import android.util.Log
import app.actions.ActionLambda
import app.routing.RoutingUi
import app.vpn.BigEndianBuffer
import com.sylaren.android.LiberoApp
import com.sylaren.android.service.SylaRenService

/**
 * Builds the ad-block augmented router for [key] and, if the session that
 * started this job is still the running one, swaps it into the engine.
 */
internal class AdBlockRouterJob(
    private val variant: Int,
    private val key: String,
    private val service: SylaRenService,
    private val app: LiberoApp,
    private val generation: Int,
) {
    suspend fun run() {
        // Parsing, loading and trie population may take a while, and the running and session
        // checks come only afterwards. A router built for a session that has since ended or been
        // replaced is dropped.
        val r = RoutingUi.parseXrayRouting(key)
        if (r.geoRanges.isNotEmpty()) {
            r.geoDatabase = BigEndianBuffer.pool.load(service)
        }
        app.adBlockRepository.populateTrie(r)
        
        Log.d("tunnelapp", "ad-block augmented router: ${r.describe()} (swap=${service.running && generation == service.sessionId})")
        
        // Only swap the router into the engine of the current session
        if (service.running && generation == service.sessionId) {
            val engine = service.engine!!
            engine.post(ActionLambda(engine, 8, r))
        }
    }
}
