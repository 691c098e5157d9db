/*
 * Turns two-letter country codes into display text: a localized name from Locale, or the
 * upper-cased code as fallback, and a flag made of two regional indicator symbols; the other
 * lookups forward to these two.
 */
package app.core

import java.util.Locale

object CountryCodes {

    // Country names are resolved on-device via java.util.Locale.
    fun countryName(code: String): String {
        // Locale gives back the code itself when it has no name, so such a result, or a blank one,
        // falls back to the code in upper case: "zz" gives "ZZ".
        return Locale("", code).getDisplayCountry(Locale.getDefault())
            .takeIf { it.isNotBlank() && !it.equals(code, ignoreCase = true) }
            ?: code.uppercase(Locale.ROOT)
    }

    // -- Emoji flags --

    fun flagEmoji(code: String): String {
        if (code.length != 2) return ""
        val upper = code.uppercase(Locale.ROOT)
        if (upper[0] !in 'A'..'Z' || upper[1] !in 'A'..'Z') return ""
        // Each letter maps to its regional indicator, A at U+1F1E6: "de" gives U+1F1E9 and
        // U+1F1EA, which render as one flag.
        val base = 0x1F1E6 - 'A'.code
        val cp1 = base + upper[0].code
        val cp2 = base + upper[1].code
        return String(Character.toChars(cp1)) + String(Character.toChars(cp2))
    }

    // -- Domain aliases --

    val countryAliases = mapOf("GB" to "uk")
    val countryDomains = mapOf("RU" to listOf("su", "xn--p1ai"))

    // The same lookups under the names other screens call them by.
    fun nameForCountryCode(code: String): String = countryName(code)
    fun displayName(code: String): String = countryName(code)
    fun flag(code: String): String = flagEmoji(code)
    fun flagForCountryCode(code: String): String = flagEmoji(code)
    fun emoji(code: String): String = flagEmoji(code)
    val countryTlds: Map<String, String> get() = countryAliases
}

typealias CountryFlags = CountryCodes
