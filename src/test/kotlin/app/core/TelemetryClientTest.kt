/*
 * Checks that TelemetryClient delivers events through the second API host when the first is down,
 * and which fields each event carries. The client is configured through its static context,
 * tokenStore and sessionId before any event is recorded. Sending happens off the test thread, so
 * the test polls the backend's collected events.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelemetryClientTest {
    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun eventsReachTheBackendWhenTheFirstEndpointIsDown() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val store = PreferenceStore(context, 26).apply { saveToken("t-1") }
        // All three are set before recording, because the events take their token and session id
        // from them.
        TelemetryClient.context = context
        TelemetryClient.tokenStore = store
        TelemetryClient.sessionId = "s-1"
        Backend.down(Backend.API_HOST)

        TelemetryClient.recordEvent("connect_started", "DE")
        TelemetryClient.track("node_failed", "DE", "vpn-de.example", "failure", "timeout", durationMs = 12L)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s until both events have arrived; the asserts below then
        // report whatever did arrive.
        while (Backend.state.telemetry.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val events = Backend.state.telemetry
        // The events must arrive in the order they were recorded.
        assertEquals(listOf("connect_started", "node_failed"), events.map { it["event_type"].asString })
        val failed = events[1]
        assertEquals("vpn-de.example", failed["server_hostname"].asString)
        assertEquals("failure", failed["outcome"].asString)
        assertEquals("timeout", failed["error_reason"].asString)
        assertEquals(12L, failed["duration_ms"].asLong)
        assertEquals("s-1", failed["session_id"].asString)
        assertEquals("t-1", failed["token"].asString)
        // The event from recordEvent carries a token field too, checked here only for being a JSON
        // primitive.
        assertTrue(events[0]["token"].isJsonPrimitive)
    }
}
