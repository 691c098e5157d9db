/*
 * Checks that ServerRepository keeps its cached country list when the backend cannot be reached,
 * both in the same instance and in a new one built on the same cache. A first fetch fills the
 * cache. Both API hosts are then taken down, and refresh is called on the old repository and on a
 * new one.
 */
package servers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import api.ServiceApi
import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.PreferenceStore
import storage.SessionManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerRepositoryTest {
    private lateinit var cache: PreferenceStore
    private lateinit var api: ServiceApi

    @Before
    fun setUp() {
        Backend.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        cache = PreferenceStore(context, 25)
        // The tokens store is separate from the cache, and only the cache is shared by the two
        // repositories.
        val tokens = PreferenceStore(context, 26)
        api = ServiceApi(ApiClient(tokens, SessionManager(tokens)))
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun failedFetchKeepsCachedCountries() = runBlocking {
        val repository = ServerRepository(serverApi = api, cache = cache, savedCodes = emptyList())
        val fetched = repository.fetchCountries().map { it.country }
        // The first fetch succeeds and fills the cache with these three countries in this order.
        assertEquals(listOf("DE", "NL", "US"), fetched)
        Backend.down(Backend.API_HOST)
        // Both API hosts go down, so no request can succeed.
        Backend.down(Backend.API_HOST_2)
        repository.refresh()
        assertEquals(fetched, repository.countries().map { it.country })
        // A new start with the backend still unreachable shows the cached list and its order.
        val restarted = ServerRepository(serverApi = api, cache = cache, savedCodes = emptyList())
        // refresh must not throw while the backend is down; the test would fail here if it did.
        restarted.refresh()
        assertEquals(fetched, restarted.countries().map { it.country })
        // With no saved codes, the default is the first cached country and the recent list is the
        // cached order.
        assertEquals("DE", restarted.defaultCountry)
        assertEquals(listOf("DE", "NL", "US"), restarted.recentCountries)
    }
}
