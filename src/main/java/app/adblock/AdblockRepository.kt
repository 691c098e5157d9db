package app.adblock

import app.settings.Preferences
import app.vpn.FilterRules
import app.vpn.RouteTable
import com.sylaren.android.LiberoApp
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

/**
 * Manages the AdBlock domain list:
 *  - Loads cached domains in the background on init
 *  - Populates the filter trie on demand
 */
class AdblockRepository(
    app: LiberoApp,
    @JvmField val settings: Preferences,
) {
    companion object {
        @JvmField val cacheTtlMillis = TimeUnit.DAYS.toMillis(7)
    }

    @JvmField val domainsFile = File(app.filesDir, "adblock_domains.txt")

    // Runs on Dispatchers.IO, keeps it off the main thread
    private val loadJob: Deferred<Set<String>> = CoroutineScope(Dispatchers.IO).async {
        // Cached list, one domain per line
        if (domainsFile.exists()) {
            domainsFile.readLines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        } else {
            emptySet()
        }
    }

    @Volatile
    @JvmField var domains: Set<String> = emptySet()

    init {
        // Populate domains when load completes
        CoroutineScope(Dispatchers.IO).launch {
            val loaded = loadJob.await()
            // Only fills an empty set, so a set already assigned by populateTrie is never
            // overwritten by this later completion.
            if (domains.isEmpty()) domains = loaded
        }
    }

    @JvmField val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Waits for the cached list (StartupTasks, at start-up). */
    suspend fun loadDomains() {
        val loaded = loadJob.await()
        if (domains.isEmpty()) domains = loaded
    }

    suspend fun populateTrie(filter: FilterRules) {
        // Ensure domains are loaded
        if (domains.isEmpty()) {
            // Waits at most 3000 ms for the cached file. On timeout the set stays empty and this
            // call inserts nothing.
            val loaded = withTimeoutOrNull(3000) { loadJob.await() }
            if (domains.isEmpty()) domains = loaded ?: emptySet()
        }
        for (domain in domains) {
            // Insert in the filter trie, labels from the TLD down
            val parts = domain.lowercase().split('.')
            // Skips entries with an empty label, such as "a..com" or ".com".
            if (parts.isEmpty() || parts.any { it.isEmpty() }) continue
            val root = filter.adBlockTrie
            var n = root
            // Walks labels from last to first: "ads.example.com" goes com → example → ads.
            for (i in parts.indices.reversed()) {
                val children = n.entries ?: HashMap<String, RouteTable>().also { n.entries = it }
                n = children.getOrPut(parts[i]) { RouteTable() }
            }
            // The dirty flag marks the node where a domain ends. adBlockMode counts each distinct
            // domain once, even across repeated calls.
            if (!n.dirty) { n.dirty = true; filter.adBlockMode++ }
        }
    }
}
