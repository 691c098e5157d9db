package servers

import android.util.Log
import api.ServiceApi
import com.sylaren.android.data.model.ConnectResponse
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.CountryListResponse
import com.sylaren.android.data.model.ServerListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.PreferenceStore

/**
 * The country list, kept in [cache] so the last good list shows at once and survives a failed
 * fetch, with the backend's default country and fallback order.
 */
class ServerRepository(
    private val serverApi: ServiceApi,
    private val cache: PreferenceStore,
    private val savedCodes: List<String>,
) {
    val service: ServiceApi get() = serverApi

    @Volatile
    private var cached: CountryListResponse? = cache.get(CountryListResponse::class.java, "countries")

    /** The backend's fallback order; [savedCodes] until a list has been fetched. */
    val recentCountries: List<String> get() = cached?.fallbackOrder ?: savedCodes
    val defaultCountry: String? get() = cached?.defaultCountry

    /** The country last asked for in [connect]. */
    val selectedCountry: String? get() = cache.prefs.getString("last_connect_country", null)

    fun countries(): List<Country> = cached?.countries ?: emptyList()
    fun getCountries(): List<Country> = countries()
    fun globalServers(): List<Country> = countries()
    fun getFavorites(): List<String> = recentCountries
    fun getLastSelected(): String? = selectedCountry

    /** Fetches and caches the list; a failure throws and leaves the cached list as it was. */
    suspend fun fetchCountries(): List<Country> = withContext(Dispatchers.IO) {
        val response = serverApi.countries()
        cache.put(response, "countries")
        cached = response
        response.countries
    }

    suspend fun refreshCountries() {
        fetchCountries()
    }

    /** [refreshCountries] for start-up, where a failure only means the cached list stays. */
    suspend fun refresh() {
        try {
            fetchCountries()
        } catch (e: Exception) {
            Log.w("ServerRepository", "country refresh failed, keeping cached list: ${e.message}")
        }
    }

    fun fetchServers(): ServerListResponse = serverApi.servers()

    /** The servers to try for [country]; an ApiException with code 401 means no valid session. */
    suspend fun connect(country: String): ConnectResponse = withContext(Dispatchers.IO) {
        cache.prefs.edit().putString("last_connect_country", country).apply()
        serverApi.connect(country)
    }
}
