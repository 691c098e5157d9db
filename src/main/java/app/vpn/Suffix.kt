/*
 * Holds a suffix, its dotted form and an action. matchDomain uses it for a name that equals suffix
 * or ends with dotSuffix. Equality and hash cover all three fields.
 */
package app.vpn

class Suffix(val suffix: String, val dotSuffix: String, val action: RouteAction) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Suffix) return false
        if (suffix != other.suffix) return false
        if (dotSuffix != other.dotSuffix) return false
        if (action != other.action) return false
        return true
    }
    override fun hashCode(): Int {
        var r: Int; r = suffix.hashCode(); r = r * 31 + dotSuffix.hashCode(); r = r * 31 + action.hashCode(); return r
    }
    override fun toString(): String = "Suffix(suffix=${suffix}, dotSuffix=${dotSuffix}, action=${action})"
}
