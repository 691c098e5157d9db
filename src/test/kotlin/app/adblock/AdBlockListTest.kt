/*
 * Checks the ad-block list download through AdBlockListLoader on the IO dispatcher, with the
 * backend reset before each test. The first refresh fills both the in-memory domain set and the
 * domains file and stores an ETag. The second refresh is forced by zeroing the fetch time. It must
 * revalidate with that ETag and leave the file untouched when the server answers 304.
 */
package app.adblock

import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.sylaren.android.LiberoApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class)
class AdBlockListTest {
    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
    }

    @After
    fun tearDown() = Backend.start()

    /** As MainActivityTask kind 3 runs it when ad blocking is switched on. */
    @Suppress("UNCHECKED_CAST")
    private fun refresh(repository: AdblockRepository) = runBlocking {
        // The loader is cast to the suspend lambda type withContext takes and runs to completion
        // before the test reads the repository.
        withContext(Dispatchers.IO, AdBlockListLoader(repository, null, 1) as suspend CoroutineScope.() -> Any?)
    }

    @Test
    fun listDownloadsOnceAndASecondRefreshAnswersFromItsEtag() {
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        val repository = app.adBlockRepository
        val prefs = app.tokenStore.prefs
        // The loader runs with the ad_block_enabled preference on, as it is when the switch is on.
        prefs.edit().putBoolean("ad_block_enabled", true).apply()

        refresh(repository)
        val served = listOf("ads.example.com", "tracker.example.net", "doubleclick.example")
        assertEquals(served.toSet(), repository.domains)
        assertEquals(served, repository.domainsFile.readLines().filter { it.isNotBlank() })
        assertNotNull(prefs.getString("ad_block_etag", null))

        // Expired, but unchanged on the server: the 304 leaves the cached file as it is.
        repository.domainsFile.writeText("kept.example\n")
        // A fetch time of zero makes the cached list count as expired, so the second refresh goes
        // to the server.
        prefs.edit().putLong("ad_block_fetched_at", 0L).apply()
        refresh(repository)
        assertEquals("kept.example\n", repository.domainsFile.readText())
        // The in-memory set still holds the first download; this refresh did not reload it from
        // the rewritten file.
        assertEquals(served.toSet(), repository.domains)
    }
}
