/*
 * Follows a crash from saveCrash, which writes it to pending_crashes.json in filesDir, through
 * sendPending, which uploads pending entries to the backend. A failed upload leaves the entry in
 * the file. A successful one removes the file, and the backend then holds the exception's class
 * and message.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.PreferenceStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReporterTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun savedCrashIsUploadedAtNextStartAndFailedUploadKept() {
        val store = PreferenceStore(context, 26)
        CrashReporter.saveCrash(context, Thread.currentThread(), IllegalStateException("boom"))
        val file = File(context.filesDir, "pending_crashes.json")

        // With the crash host down the upload fails, and the one saved crash stays pending.
        Backend.down(Backend.CRASH_HOST)
        CrashReporter.sendPending(context, store)
        assertEquals(1, CrashReporter.loadPendingCrashes(file).size)

        Backend.up(Backend.CRASH_HOST)
        CrashReporter.sendPending(context, store)
        // After a successful send the file is deleted, not left empty.
        assertFalse(file.exists())
        val sent = Backend.state.crashReports.single()
        assertEquals("java.lang.IllegalStateException", sent["exception_class"].asString)
        assertEquals("boom", sent["message"].asString)
    }
}
