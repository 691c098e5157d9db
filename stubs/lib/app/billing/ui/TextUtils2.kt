// Stand-in for Compose's fastJoinToString under an invented name: the strings joined by a separator.
package app.billing.ui

object TextUtils2 {
    @JvmStatic
    fun join(parts: List<String?>, separator: String): String = parts.joinToString(separator)
}
