/*
 * Assembles an Xray-core client config as a Gson tree and serializes it to a string. The tree
 * holds a VLESS outbound over TCP with Reality security aimed at the given host, plus direct and
 * blackhole outbounds. Its routing section has rules that send selected traffic to direct.
 * buildConfig makes the outbounds and hands the rules to buildRouting, which can also be called on
 * its own. Nothing is kept between calls except the shared Gson instance.
 */
package app.vpn.control

import android.util.Log
import app.adblock.BypassRules
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sylaren.android.data.model.Server
import com.sylaren.android.data.model.VlessConfig

/**
 * Builds the Xray-core JSON config:
 *
 * - log{loglevel:"info"};
 * - outbounds: proxy (vless → vnext[address, port 443, users → id,
 *   encryption none, flow] + tcp/reality streamSettings), direct (freedom)
 *   and block (blackhole);
 * - routing (domainStrategy AsIs), rules in order: the stats domain, then,
 *   when present, the bypass domains, countries and IP ranges, then the
 *   private/LAN ranges, each to `direct`.
 */
object XrayConfigBuilder {
    /**
     * Shared by every call to turn lists into JSON arrays and the finished tree into a string.
     */
    internal val gson = Gson()

    /** Returns the config JSON; [fingerprint] falls back to "chrome" when null or blank. */
    fun buildConfig(
        hostname: String,
        vlessConfig: VlessConfig,
        vlessUuid: String,
        bypass: BypassRules?,
        fingerprint: String?,
    ): String {
        // Only hostname is read from this Server afterwards, and the other arguments just fill its
        // constructor.
        val server = Server(0, hostname, hostname, "", vlessConfig = vlessConfig)
        // A null, empty or whitespace-only value such as "  " becomes "chrome", and anything else
        // is passed through unchanged.
        val fp = fingerprint?.takeIf { it.isNotBlank() } ?: "chrome"
        Log.i("XrayConfigBuilder", "VLESS Reality fingerprint=$fp server=${server.hostname}")
        
        return JsonObject().apply {
            add("log", JsonObject().apply {
                addProperty("loglevel", "info")
            })
            // Order matters: Xray sends traffic that matches no routing rule to the first
            // outbound, so proxy must stay at the head of this list.
            add("outbounds", gson.toJsonTree(listOf(
                JsonObject().apply {
                    addProperty("tag", "proxy")
                    addProperty("protocol", "vless")
                    add("settings", JsonObject().apply {
                        add("vnext", gson.toJsonTree(listOf(
                            JsonObject().apply {
                                addProperty("address", server.hostname)
                                // The port is fixed at 443 and is not taken from vlessConfig.
                                add("port", JsonPrimitive(443))
                                add("users", gson.toJsonTree(listOf(
                                    JsonObject().apply {
                                        addProperty("id", vlessUuid)
                                        addProperty("encryption", "none")
                                        // The vision flow is set for this user together with the
                                        // Reality stream security below.
                                        addProperty("flow", "xtls-rprx-vision")
                                    }
                                )))
                            }
                        )))
                    })
                    add("streamSettings", JsonObject().apply {
                        addProperty("network", "tcp")
                        addProperty("security", "reality")
                        add("realitySettings", JsonObject().apply {
                            // publicKey, shortId and sni are copied from vlessConfig without any
                            // checks.
                            addProperty("publicKey", vlessConfig.publicKey)
                            addProperty("shortId", vlessConfig.shortId)
                            addProperty("serverName", vlessConfig.sni)
                            addProperty("fingerprint", fp)
                            addProperty("spiderX", "")
                        })
                    })
                },
                JsonObject().apply {
                    addProperty("tag", "direct")
                    addProperty("protocol", "freedom")
                },
                JsonObject().apply {
                    addProperty("tag", "block")
                    addProperty("protocol", "blackhole")
                }
            )))
            add("routing", buildRouting(bypass))
        }.let { gson.toJson(it) }
    }

    /** [buildConfig] under the name MainActivity and VpnConnector call it by. */
    fun build(hostname: String, vlessConfig: VlessConfig, vlessUuid: String, bypass: BypassRules?, fingerprint: String?): String =
        buildConfig(hostname, vlessConfig, vlessUuid, bypass, fingerprint)

    fun buildRouting(bypass: BypassRules?): JsonObject = JsonObject().apply {
        // AsIs makes domain rules match only the requested name, without resolving it to an
        // address for the ip rules.
        addProperty("domainStrategy", "AsIs")
        val rules = mutableListOf<JsonObject>()
        // This rule comes first, so the stats host goes direct whatever bypass rules follow.
        rules.add(JsonObject().apply {
            addProperty("type", "field")
            add("domain", gson.toJsonTree(listOf("domain:stats.tunnelapp.example")))
            addProperty("outboundTag", "direct")
        })
        // A null or empty BypassRules adds nothing here, and each non-empty list adds its own rule
        // in this order.
        bypass?.let { rules2 ->
            if (!rules2.isEmpty) {
                if (rules2.domainSuffixes.isNotEmpty()) {
                    rules.add(JsonObject().apply {
                        addProperty("type", "field")
                        // The domain: prefix matches a name and its subdomains, so example.org
                        // becomes domain:example.org.
                        add("domain", gson.toJsonTree(rules2.domainSuffixes.map { "domain:$it" }))
                        addProperty("outboundTag", "direct")
                    })
                }
                if (rules2.countries.isNotEmpty()) {
                    rules.add(JsonObject().apply {
                        addProperty("type", "field")
                        // Country codes are lowercased into geoip entries, so DE becomes geoip:de.
                        add("ip", gson.toJsonTree(rules2.countries.map { "geoip:${it.lowercase()}" }))
                        addProperty("outboundTag", "direct")
                    })
                }
                if (rules2.ipCidrs.isNotEmpty()) {
                    rules.add(JsonObject().apply {
                        addProperty("type", "field")
                        // CIDR strings are passed through as given, with no validation.
                        add("ip", gson.toJsonTree(rules2.ipCidrs))
                        addProperty("outboundTag", "direct")
                    })
                }
            }
        }
        // Loopback, link-local and private IPv4 and IPv6 ranges go direct, and anything no rule
        // matches falls to proxy.
        rules.add(JsonObject().apply {
            addProperty("type", "field")
            add("ip", gson.toJsonTree(listOf(
                "10.0.0.0/8", "172.16.0.0/12", "192.168.0.0/16",
                "127.0.0.0/8", "169.254.0.0/16", "::1/128", "fc00::/7", "fe80::/10")))
            addProperty("outboundTag", "direct")
        })
        add("rules", gson.toJsonTree(rules))
    }

}
