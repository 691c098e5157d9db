/*
 * Runs the routing-list refresh under a German locale and region (de-rDE) and checks two results.
 * The backend's list for that country must become the repository's rules, and it must also become
 * a domain-suffix bypass rule.
 */
package app.adblock

import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.sylaren.android.LiberoApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class, qualifiers = "de-rDE")
class RoutingListTest {
    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun refreshFetchesTheListOfTheCountryAndBypassesIt() {
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        // LiberoApp's start-up refresh, which may have run before the backend was up.
        app.routingRepository.refreshRoutingList()
        // The list served for this country holds one rule, so the whole value list is compared.
        assertEquals(listOf("bund.de"), app.routingRepository.rules.map { it.value })
        // bypassRules() turns the rule values into the domain suffixes checked here.
        assertEquals(true, "bund.de" in app.routingRepository.bypassRules().domainSuffixes)
    }
}
