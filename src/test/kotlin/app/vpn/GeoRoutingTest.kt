/*
 * Checks that a geoip: country rule, parsed from an Xray routing JSON, matches addresses through
 * the bundled geo-IP database loaded from the app's context.
 */
package app.vpn

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.routing.RoutingUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoRoutingTest {
    @Test
    fun countryRuleSendsThatCountrysAddressesDirect() {
        // As SylaRenService reads the routing of its config: rules first, the geo-IP database for geoip: entries.
        val rules = RoutingUi.parseXrayRouting("""{"routing":{"rules":[{"type":"field","ip":["geoip:ru"],"outboundTag":"direct"}]}}""")
        // matchIp needs geoDatabase to resolve geoip: entries, so the database is assigned after
        // parsing.
        rules.geoDatabase = BigEndianBuffer.pool.load(ApplicationProvider.getApplicationContext())
        assertEquals(RouteAction.DIRECT, rules.matchIp("77.88.8.8"))
        // An address outside that country matches no rule and gets null.
        assertNull(rules.matchIp("8.8.8.8"))
        // A private address gets null too.
        assertNull(rules.matchIp("10.1.2.3"))
    }
}
