/*
 * Picks a route action for a domain name or an IP address from several rule sets held in public
 * collections. addRule parses CIDR patterns into v4Cidrs or v6Cidrs; the other sets, the ad-block
 * trie and the geo database are read here but filled elsewhere. matchDomain tries the trie, exact
 * names, suffixes and keywords in that order. matchIp tries CIDRs and then geo ranges. Both return
 * the first hit or null. The companion parsers turn address text into a packed Long or 16 bytes,
 * and adding and matching share them.
 */
package app.vpn

class FilterRules {
    val exactDomains: HashMap<String, RouteAction> = HashMap()
    var adBlockMode: Int = 0
    val suffixRules: ArrayList<Suffix> = ArrayList()
    val keywordRules: ArrayList<Keyword> = ArrayList()
    val v4Cidrs: ArrayList<V4Cidr> = ArrayList()
    val v6Cidrs: ArrayList<V6Cidr> = ArrayList()
    val geoRanges: ArrayList<Pair<Int, RouteAction>> = ArrayList()
    var geoDatabase: BigEndianBuffer? = null
    val adBlockTrie: RouteTable = RouteTable()

    /**
     * A pattern containing a colon is taken as IPv6 and any other pattern as IPv4. A pattern is
     * dropped without error if it lacks exactly one slash, has a non-numeric or out-of-range
     * prefix, or has an unparsable address.
     */
    internal fun addRule(pattern: String, action: RouteAction) {
        if (pattern.contains(":")) {
            val parts = pattern.split("/")
            val cidr = if (parts.size == 2) {
                val prefix = parts[1].toIntOrNull()
                if (prefix != null && prefix in 0..128) {
                    val ip = parseIpv6(parts[0])
                    if (ip != null) {
                        val masked = ip.copyOf()
                        // Host bits are cleared so matchIp can compare bytes directly. For prefix
                        // 20, bytes 0 and 1 stay, byte 2 is masked with 0xFF shl 4 and 0xFF =
                        // 0xF0, and bytes 3 to 15 become zero.
                        for (b in 0 until 16) {
                            val toZero = b * 8
                            if (toZero >= prefix) {
                                masked[b] = 0
                            } else if (toZero + 8 > prefix) {
                                val kb = 8 - (prefix - toZero)
                                masked[b] = (masked[b].toInt() and (0xFF shl kb and 0xFF)).toByte()
                            }
                        }
                        Pair(masked, prefix)
                    } else null
                } else null
            } else null
            if (cidr != null) {
                v6Cidrs.add(V6Cidr(cidr.first, cidr.second, action))
            }
        } else {
            val parts = pattern.split("/")
            val cidr = if (parts.size == 2) {
                val prefix = parts[1].toIntOrNull()
                if (prefix != null && prefix in 0..32) {
                    val ip = parseIpv4(parts[0])
                    if (ip != null) {
                        val mask = if (prefix == 0) 0L else (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL
                        val network = ip and mask
                        Pair(network, mask)
                    } else null
                } else null
            } else null
            if (cidr != null) {
                v4Cidrs.add(V4Cidr(cidr.first, cidr.second, action))
            }
        }
    }

    /**
     * Names are lowercased before every lookup, so only lowercase keys in exactDomains can match.
     * Empty input or no hit gives null.
     */
    internal fun matchDomain(domain: String): RouteAction? {
        if (domain.isEmpty()) return null
        val lower = domain.lowercase()
        if (adBlockMode != 0) {
            // Walk the trie from the last label towards the first.
            val parts = lower.split(".")
            var node = adBlockTrie
            var matched = true
            // Any dirty node on the way rejects the name, so a marked example.com also rejects
            // ads.example.com. A missing label ends the walk, and the name falls through to the
            // other rules.
            for (i in parts.size - 1 downTo 0) {
                val label = parts[i]
                val child = node.entries?.get(label)
                if (child == null) {
                    matched = false
                    break
                }
                if (child.dirty) return RouteAction.REJECT
                node = child
            }
            if (matched && node.dirty) {
                return RouteAction.REJECT
            }
        }
        exactDomains[lower]?.let { return it }
        // With suffix example.com and dotSuffix .example.com, both example.com and a.example.com
        // match, but notexample.com does not.
        for (rule in suffixRules) {
            if (lower == rule.suffix || lower.endsWith(rule.dotSuffix)) return rule.action
        }
        for (rule in keywordRules) {
            if (lower.contains(rule.keyword)) return rule.action
        }
        return null
    }

    /**
     * IPv6 text is checked only against v6Cidrs. IPv4 text is checked against v4Cidrs, and geo
     * data is used only when no CIDR matched.
     */
    internal fun matchIp(ip: String): RouteAction? {
        if (ip.isEmpty()) return null
        if (ip.contains(":")) {
            val addr = parseIpv6(ip) ?: return null
            v6Cidrs.forEach { cidr ->
                val net = cidr.network
                var bits = cidr.prefixLen
                // Whole bytes are compared while 8 or more prefix bits remain, then the last
                // partial byte under a high-bit mask. For prefix 20 that means bytes 0 and 1, then
                // byte 2 under 0xF0. return@forEach skips to the next CIDR.
                for (i in 0 until 16) {
                    if (bits <= 0) break
                    if (bits >= 8) {
                        if (addr[i] != net[i]) return@forEach
                        bits -= 8
                    } else {
                        val mask = 0xFF shl (8 - bits)
                        if (addr[i].toInt() and mask and 0xFF != net[i].toInt() and 0xFF) return@forEach
                        bits = 0
                    }
                }
                return cidr.action
            }
        } else {
            val addr = parseIpv4(ip) ?: return null
            v4Cidrs.forEach { cidr ->
                if (addr and cidr.mask == cidr.network) return cidr.action
            }
            val db = geoDatabase
            // The geo lookup runs only when a database is loaded and at least one tag is mapped to
            // an action.
            if (db != null && geoRanges.isNotEmpty()) {
                val geoAddr = parseIpv4(ip)
                var tag = 0
                if (geoAddr != null) {
                    // Records are 10 bytes after an 8-byte header: start, end and a two-byte tag.
                    // Find the last record whose start is not above the address.
                    var high = db.count - 1
                    var found = -1
                    var low = 0
                    while (low <= high) {
                        // Computing mid this way keeps low plus high from overflowing Int. The
                        // search needs records sorted by start and treats db.count as the record
                        // count.
                        val mid = (high - low) / 2 + low
                        if (db.readUInt32At(mid * 10 + 8) <= geoAddr) {
                            low = mid + 1
                            found = mid
                        } else {
                            high = mid - 1
                        }
                    }
                    if (found >= 0) {
                        val offset = found * 10
                        // The address must also lie within that record's end. Otherwise the tag
                        // stays 0. The tag is read as a big-endian 16-bit value.
                        if (geoAddr <= db.readUInt32At(offset + 12)) {
                            tag = ((db.data[offset + 16].toInt() and 0xFF) shl 8) or (db.data[offset + 17].toInt() and 0xFF)
                        }
                    }
                }
                // The first geoRanges entry whose tag equals the found tag supplies the action.
                if (tag != 0) {
                    geoRanges.forEach { if (it.first == tag) return it.second }
                }
            }
        }
        return null
    }

    /**
     * Suffixes are listed by their text; every other rule set is shown only as a count.
     */
    internal fun describe(): String {
        val domains = exactDomains.size
        val suffixes = suffixRules.map { it.suffix }
        val keywords = keywordRules.size
        val cidrs4 = v4Cidrs.size
        val cidrs6 = v6Cidrs.size
        val geo = geoRanges.size
        val ab = adBlockMode
        return "exact=$domains suffix=$suffixes keyword=$keywords v4cidr=$cidrs4 v6cidr=$cidrs6 geo=$geo adblock=$ab"
    }

    public companion object {
        /**
         * An optional bracket pair is removed, and any zone after '%' is dropped. A non-hex group
         * makes toInt throw, which the catch turns into null.
         */
        public fun parseIpv6(ip: String): ByteArray? {
            val stripped = if (ip.startsWith("[") && ip.endsWith("]")) ip.substring(1, ip.length - 1) else ip
            return try { val s = stripped.indexOf('%'); val addr = if (s >= 0) stripped.substring(0, s) else stripped
                // Groups left of :: fill from byte 0, groups right of it end at byte 15, and zeros
                // fill the gap. So 2001:db8::1 gives 20 01 0d b8, then ten zero bytes, then 00 01.
                if (addr.contains("::")) {
                    val o = addr.indexOf("::")
                    val left = addr.substring(0, o).split(":").filter { it.isNotEmpty() }.map { it.toInt(16) }
                    val right = addr.substring(o + 2).split(":").filter { it.isNotEmpty() }.map { it.toInt(16) }
                    if (left.size + right.size > 7) return null
                    val res = ByteArray(16)
                    var m = 0
                    left.forEach { res[m++] = (it shr 8).toByte(); res[m++] = it.toByte() }
                    m = 16 - right.size * 2
                    right.forEach { res[m++] = (it shr 8).toByte(); res[m++] = it.toByte() }
                    res
                } else {
                    val p = addr.split(":")
                    if (p.size == 8) {
                        val res = ByteArray(16); var m = 0
                        p.forEach { val v = it.toInt(16); res[m++] = (v shr 8).toByte(); res[m++] = v.toByte() }
                        res
                    } else null
                }
            } catch (_: Throwable) { null }
        }

        public fun parseIpv4(ip: String): Long? { val p = ip.split("."); if (p.size != 4) return null
            var r = 0L; p.forEach { val v = it.toIntOrNull(); if (v == null || v < 0 || v > 255) return null
                r = (r shl 8) or v.toLong() }; return r
        }
    }
}
