/*
 * Checks the country names and flag strings built from two-letter country codes.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CountryCodesTest {
    @Test
    fun namesAndFlagsForCountryCodes() {
        // Fixing the default locale to US fixes the language countryName answers in.
        Locale.setDefault(Locale.US)
        assertEquals("Germany", CountryCodes.countryName("de"))
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA", CountryCodes.flagEmoji("de"))
        // A malformed code gets no flag.
        assertEquals("", CountryCodes.flagEmoji("d1"))
    }
}
