package storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.UUID

/**
 * One SharedPreferences file, chosen by [id]: the session token and the user's settings
 * (LiberoApp.tokenStore), or cached API answers (LiberoApp.apiCache).
 */
class PreferenceStore(context: Context, id: Int) {
    val prefs: SharedPreferences = context.getSharedPreferences("prefs_$id", Context.MODE_PRIVATE)
    val sharedPreferences: SharedPreferences get() = prefs
    val tokenStore: SharedPreferences get() = prefs
    /** The same file seen as storage.Prefs, the name AdBlockListLoader casts it to. */
    @JvmField val store: SharedPreferences = Prefs(prefs)

    /** Emits the token a 401 ended; every SessionManager over this store shares it. */
    internal val sessionEnded = MutableSharedFlow<String>(extraBufferCapacity = 8)

    private val gson = Gson()

    fun getToken(): String? = prefs.getString("token", null)
    fun getAccessToken(): String? = getToken()
    fun licenseKey(): String? = getToken()
    fun isValid(): Boolean = !getToken().isNullOrBlank()
    fun isSignedIn(): Boolean = isValid()
    fun isLoggedIn(): Boolean = isValid()

    fun saveToken(token: String) = prefs.edit().putString("token", token).apply()
    fun saveUserId(id: Int) = prefs.edit().putInt("user_id", id).apply()
    fun saveEmail(email: String?) = prefs.edit().putString("email", email).apply()

    /** Drops the token; the device id and the settings stay. */
    fun clearToken() = prefs.edit().remove("token").remove("user_id").remove("email").apply()

    /** A random id made once per install and sent with every sign-in. */
    @Synchronized
    fun getDeviceId(): String = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

    fun deviceId(): String = getDeviceId()

    val selectedCountry: String? get() = prefs.getString("selected_country_code", null)
    fun saveSelectedCountry(code: String) = prefs.edit().putString("selected_country_code", code).apply()
    fun saveCountry(code: String) = saveSelectedCountry(code)
    fun setPreferredCountry(code: String) = saveSelectedCountry(code)

    /** A referral code from a link, kept until it can be attached to a signed-in account. */
    fun setReferralCode(code: String?) = prefs.edit().putString("pending_referral_code", code).apply()

    fun excludedDomains(): List<String> = readList("custom_domains")
    fun excludedCidrs(): List<String> = readList("custom_cidrs")
    fun saveDomains(domains: List<String>) = prefs.edit().putString("custom_domains", gson.toJson(domains)).apply()
    fun saveCidrs(cidrs: List<String>) = prefs.edit().putString("custom_cidrs", gson.toJson(cidrs)).apply()

    /** Stores [value] as JSON under [key]. */
    fun put(value: Any?, key: String) = prefs.edit().putString(key, gson.toJson(value)).apply()

    /** The value stored by [put], or null when there is none or it can't be read. */
    fun <T> get(type: Class<T>, key: String): T? = try {
        prefs.getString(key, null)?.let { gson.fromJson(it, type) }
    } catch (e: Exception) {
        null
    }

    private fun readList(key: String): List<String> =
        get(Array<String>::class.java, key)?.toList() ?: emptyList()
}
