package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CountryCodesTest {
    @Test
    fun namesAndFlagsForCountryCodes() {
        Locale.setDefault(Locale.US)
        assertEquals("Germany", CountryCodes2.countryName("de"))
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA", CountryCodes2.flagEmoji("de"))
        // A malformed code gets no flag.
        assertEquals("", CountryCodes2.flagEmoji("d1"))
    }
}
