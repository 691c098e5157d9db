package app.main

import com.google.gson.Gson
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pings the given countries (or, on a forced refresh, the freshly loaded
 * country list), publishes the results and caches them in preferences.
 */
internal class PingTestRunner(
    private val countries: List<String>,
    private val forceRefresh: Boolean,
    private val activity: MainActivity,
) {

    suspend fun run() {
        // A forced refresh reloads the country list first and pings all of it
        val allCountries = if (forceRefresh) {
            withContext(Dispatchers.IO) {
                activity.loadCountriesDirect()
            }
            // Read after the IO reload has finished, so this is the list just loaded, not the
            // countries passed in.
            activity.countries.map { it.country }
        } else {
            countries
        }

        val pings = MainActivity.pingServers(activity, allCountries, forceRefresh)
        // Results and the running flag are published even when pings is empty.
        activity.pingResults.value = pings
        activity.pingTestRunning.value = false

        // Remember when the test ran and what it found
        if (pings.isNotEmpty()) {
            val ts = System.currentTimeMillis()
            activity.app.getTokenStore().prefs.edit().putLong("last_ping_test_at", ts).apply()
            activity.app.getTokenStore().prefs.edit().putString(
                "cached_ping_results",
                Gson().toJson(pings)
            ).apply()
        }
    }
}
