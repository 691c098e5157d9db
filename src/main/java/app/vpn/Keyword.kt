/*
 * Pairs a keyword with the action matchDomain returns when a lowercased name contains it. Equality
 * and hash cover both fields.
 */
package app.vpn

class Keyword(val keyword: String, val action: RouteAction) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Keyword) return false
        if (keyword != other.keyword) return false
        if (action != other.action) return false
        return true
    }
    override fun hashCode(): Int {
        var r: Int; r = keyword.hashCode(); r = r * 31 + action.hashCode(); return r
    }
    override fun toString(): String = "Keyword(keyword=${keyword}, action=${action})"
}
