/*
 * Exercises ApiClient against the test backend for two things: endpoint failover, and whether an
 * error status ends the session. Each test gets a fresh PreferenceStore and a client whose
 * SessionManager shares that store. A 401 seen by the client therefore clears the same token the
 * test saved and then checks.
 */
package api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.ApiEndpoints
import backend.Backend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.PreferenceStore
import storage.SessionManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    private lateinit var store: PreferenceStore
    private lateinit var client: ApiClient

    @Before
    fun setUp() {
        Backend.start()
        store = PreferenceStore(ApplicationProvider.getApplicationContext(), 26)
        client = ApiClient(store, SessionManager(store))
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun failingEndpointGivesWayToTheNext() {
        // With the first host down, countries() can only return a non-empty list by reaching the
        // second host.
        Backend.down(Backend.API_HOST)
        val countries = ServiceApi(client).countries()
        assertTrue(countries.countries.isNotEmpty())
        // The endpoint that answered is tried first from now on.
        assertEquals("https://${Backend.API_HOST_2}/api", ApiEndpoints.all().first())
        Backend.up(Backend.API_HOST)
        // Swapping which host is down checks that the order can move back. The request now
        // succeeds on the first host, which then leads ApiEndpoints.all() again.
        Backend.down(Backend.API_HOST_2)
        ServiceApi(client).countries()
        assertEquals("https://${Backend.API_HOST}/api", ApiEndpoints.all().first())
    }

    @Test
    fun unauthorizedEndsTheSession() = runBlocking {
        store.saveToken("expired")
        // UNDISPATCHED runs the coroutine up to its first suspension at once, so it is already
        // collecting sessionFlow before the 401 emits. A new SessionManager on the same store
        // reads the same sessionEnded flow. withTimeout turns a missing emission into a failure
        // after 5 s instead of a hang.
        val ended = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5000) { SessionManager(store).sessionFlow.first() } }
        // runCatching keeps the thrown ApiException as a value so its status code can be checked.
        val error = runCatching { AccountApi(client).getUserStatus() }.exceptionOrNull()
        assertEquals(401, (error as ApiException).code)
        // onUnauthorized cleared the token because it matched the one the refused request carried.
        assertFalse(store.isLoggedIn())
        assertEquals("expired", ended.await())
    }

    @Test
    fun otherErrorStatusKeepsTheSession() {
        // Signs in first to get a token the backend accepts, so the only error in play is the one
        // connect returns.
        val login = client.post<com.sylaren.android.data.model.AuthResponse>(
            "/v1/auth/login",
            mapOf("email" to "demo@example.com", "password" to "demo-password", "device_name" to "test"),
            LoginResponseType().type,
        )
        store.saveToken(login.token)
        val error = runCatching { ServiceApi(client).connect("XX") }.exceptionOrNull()
        assertEquals(404, (error as ApiException).code)
        // A 404 leaves the token in place; only a 401 goes through onUnauthorized and clears it.
        assertTrue(store.isLoggedIn())
    }
}
