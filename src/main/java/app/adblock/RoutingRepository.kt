package app.adblock

import app.api.DeviceRepository
import app.core.CountryCodes
import app.settings.Preferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylaren.android.LiberoApp
import com.sylaren.android.data.model.RoutingRule
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Central routing config. The backend-driven service routing list is merged with the
 * country's built-in domains and user-added exclusions in `buildRouting()`.
 */
class RoutingRepository(
    private val settings: Preferences,
    app: LiberoApp,
    private val routingListApi: DeviceRepository,
) {
    companion object {
        val cacheTtlMillis = TimeUnit.DAYS.toMillis(7)
    }

    /** Backend routing list cache file. */
    private val cacheFile = File(app.filesDir, "routing_service_list.json")
    private val gson = Gson()

    /** All service routing rules of the cached list. */
    @Volatile
    var rules: List<RoutingRule> = try {
        if (cacheFile.exists()) {
            val type = TypeToken.getParameterized(List::class.java, RoutingRule::class.java).type
            gson.fromJson<List<RoutingRule>>(cacheFile.readText(), type) ?: emptyList()
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        android.util.Log.w("RoutingRepository", "service routing list cache read failed, starting empty: ${e.message}")
        emptyList()
    }

    fun buildRouting(): BypassRules {
        val prefs = settings.prefs
        // With bypass disabled, nothing is routed around, not even the country slug.
        if (!prefs.getBoolean("bypass_enabled", true)) {
            return BypassRules(emptyList(), emptyList(), emptyList())
        }
        val domains = mutableListOf<String>()
        val cidrs = mutableListOf<String>()
        val routingSlugs = mutableListOf<String>()

        // Single resolved country — decides which country's domains are bypassed.
        val country = resolveCountryCode()
        // Country TLD unioned with the country's curated services.
        val code = country.uppercase()
        val base = if (code.length == 2) {
            // A code without a TLD mapping uses itself in lowercase, e.g. "DE" → "de".
            val tld = CountryCodes.countryTlds[code] ?: code.lowercase()
            (listOf(tld) + (CountryCodes.countryDomains[code] ?: emptyList())).distinct()
        } else {
            emptyList()
        }
        domains.addAll(base)

        // The slug added here is uppercase, while refreshRoutingList stores it lowercase.
        routingSlugs.add(country)

        // Backend-delivered domains (domain_suffix) and CIDRs (ip_cidr), used only when
        // the cached list was fetched for the resolved country.
        if (prefs.getString("routing_list_slug", null).equals(country, ignoreCase = true)) {
            for (rule in rules) {
                when (rule.type) {
                    "domain_suffix" -> domains.add(rule.value)
                    "ip_cidr" -> cidrs.add(rule.value)
                }
            }
        }

        // User-controllable exclusions list — always on, unrelated to country.
        domains.addAll(settings.excludedDomains().map { raw ->
            val d = raw.trim()
            // "*.example.com" becomes "example.com".
            if (d.startsWith("*.")) d.substring(2) else d
        })

        // User's manual CIDR exclusions (ip_cidr).
        cidrs.addAll(settings.excludedCidrs())

        // distinct() keeps the first occurrence of each entry, so the original order is preserved.
        return BypassRules(domains.distinct(), cidrs.distinct(), routingSlugs)
    }

    // buildRouting and resolveCountryCode under the names other classes call them by.
    fun splitRouting(): BypassRules = buildRouting()
    fun currentRules(): BypassRules = buildRouting()
    fun bypassRules(): BypassRules = buildRouting()
    fun detectCountry(): String = resolveCountryCode()

    /**
     * The single resolved country (2-letter ISO, uppercase) used by routing:
     *  1. Manual override (explicit user choice — always wins)
     *  2. Device locale country
     *  3. `RU` fallback — when no country can be determined.
     */
    fun resolveCountryCode(): String {
        val prefs = settings.prefs
        // An override of any length other than 2 is ignored.
        val manual = prefs.getString("home_country_code", null)
            ?.takeIf { it.length == 2 }?.uppercase()
        if (manual != null) return manual

        val loc = Locale.getDefault().country.takeIf { it.length == 2 }?.uppercase()
        if (loc != null) return loc

        return "RU"
    }

    /**
     * Держит кэш routing-списка в актуале: перезагрузка при смене страны и
     * по истечении TTL (7д).
     *
     * Тихо no-op при сбое сети (остаётся старый/пустой кэш).
     */
    fun refreshRoutingList() {
        val prefs = settings.prefs
        if (!prefs.getBoolean("bypass_enabled", true)) return
        val c = resolveCountryCode().lowercase()
        val sameCountry = prefs.getString("routing_list_slug", null)
            .equals(c, ignoreCase = true)
        // With no stored timestamp the age counts from 0, so the list is always stale.
        val age = System.currentTimeMillis() - prefs.getLong("routing_list_fetched_at", 0L)
        // Кэш валиден только если и ТА ЖЕ страна, и он свежее TTL. Любой из этих
        // сигналов протух — перезагружаем.
        val fresh = sameCountry && age < cacheTtlMillis
        if (fresh) return
        try {
            val resp = routingListApi.batchProfiles(listOf(c))
            // Slug filtering picks the configured list; no matching slug gives an empty list.
            val all = resp.lists.firstOrNull { it.slug.equals(c, ignoreCase = true) }?.rules ?: emptyList()
            // Атомарная запись во временный файл + rename — прерванная запись не бьёт кэш.
            val tmp = File(cacheFile.parentFile, "${cacheFile.name}.tmp")
            tmp.writeText(gson.toJson(all))
            // If the rename fails, the old file stays on disk. Memory and prefs are still updated
            // below.
            if (!tmp.renameTo(cacheFile)) tmp.delete()
            rules = all
            // The slug is stored lowercase, matching the request.
            prefs.edit().putString("routing_list_slug", c).apply()
            prefs.edit().putLong("routing_list_fetched_at", System.currentTimeMillis()).apply()
            android.util.Log.i("RoutingRepository", "service routing list refreshed for '$c': ${all.size} rules")
        } catch (e: Exception) {
            android.util.Log.w("RoutingRepository", "service routing list refresh failed for '$c', keeping cached list: ${e.message}")
            // fetched_at при провале не пишем — повтор при следующем вызове.
        }
    }
}
