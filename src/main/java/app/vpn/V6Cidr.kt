/*
 * Holds an IPv6 network as 16 bytes, its prefix length and an action. Equality and hash use the
 * array contents, so two rules with the same bytes in separate arrays compare equal.
 */
package app.vpn

class V6Cidr(val network: ByteArray, val prefixLen: Int, val action: RouteAction) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is V6Cidr) return false
        if (!network.contentEquals(other.network)) return false
        if (prefixLen != other.prefixLen) return false
        if (action != other.action) return false
        return true
    }
    override fun hashCode(): Int {
        var r: Int; r = network.contentHashCode(); r = r * 31 + prefixLen; r = r * 31 + action.hashCode(); return r
    }
    override fun toString(): String = "V6Cidr(network=${network.contentToString()}, prefixLen=${prefixLen}, action=${action})"
}
