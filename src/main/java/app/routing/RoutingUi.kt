package app.routing

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.vpn.FilterRules
import app.vpn.Keyword
import app.vpn.RouteAction
import app.vpn.Suffix
import com.google.gson.JsonParser
import java.io.File

object RoutingUi {
    /** The search icon, built once by its first user. */
    @JvmField
    var iconThird: o1.f_2? = null

    /** True on a TV (leanback) device. */
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * The engine's rules from the "routing" of an Xray config (or of a patch holding only it).
     * Each rule's outboundTag gives the action: "direct", "block" (REJECT), anything else PROXY.
     * Domains: "domain:" matches the name and its subdomains, "full:" the name only, "keyword:"
     * and a plain string any name containing it; other kinds (regexp:, geosite:) are not
     * supported and skipped. IPs: CIDRs (a bare address is one host), and "geoip:xx" for the
     * country xx of the geo-IP database.
     */
    fun parseXrayRouting(json: String): FilterRules {
        val rules = FilterRules()
        val routing = JsonParser.parseString(json).asJsonObject.getAsJsonObject("routing") ?: return rules
        for (element in routing.getAsJsonArray("rules") ?: return rules) {
            val rule = element.asJsonObject
            val action = when (rule.get("outboundTag")?.asString) {
                "direct" -> RouteAction.DIRECT
                "block" -> RouteAction.REJECT
                else -> RouteAction.PROXY
            }
            rule.getAsJsonArray("domain")?.forEach { d ->
                val value = d.asString.lowercase()
                when {
                    value.startsWith("domain:") -> value.removePrefix("domain:").let { rules.suffixRules.add(Suffix(it, ".$it", action)) }
                    value.startsWith("full:") -> rules.exactDomains[value.removePrefix("full:")] = action
                    value.startsWith("keyword:") -> rules.keywordRules.add(Keyword(value.removePrefix("keyword:"), action))
                    !value.contains(':') -> rules.keywordRules.add(Keyword(value, action))
                }
            }
            rule.getAsJsonArray("ip")?.forEach { i ->
                val value = i.asString
                when {
                    value.startsWith("geoip:") -> {
                        val cc = value.removePrefix("geoip:").uppercase()
                        if (cc.length == 2) rules.geoRanges.add(Pair((cc[0].code shl 8) or cc[1].code, action))
                    }
                    value.contains('/') -> rules.addRule(value, action)
                    else -> rules.addRule(value + if (value.contains(':')) "/128" else "/32", action)
                }
            }
        }
        return rules
    }

    /** Writes [text] to [file] in UTF-8 (kotlin.io's writeText, which the shrinker placed here). */
    @JvmStatic
    fun writeTextToFile(file: File, text: String) = file.writeText(text)

    /** The ticket thread's reply bar in the compiled form its restart lambda (ActionDelegate) calls. */
    @JvmStatic
    fun ReplyBar(content: functions.Function2, onSend: functions.Function0, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        TODO("issue 7 (support ticket thread) writes the reply bar")
}
