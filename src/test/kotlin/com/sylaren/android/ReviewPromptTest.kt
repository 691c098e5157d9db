/*
 * Checks the store review prompt. It opens only in the third connected session, once that session
 * has passed a minute, and only once. forceReviewPrompt opens it again regardless. Connection
 * state is set directly and the main looper's clock is advanced by Robolectric, so no real time
 * passes.
 */
package com.sylaren.android

import android.os.Looper
import app.ui.bandwidth.ConnectionState
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class)
class ReviewPromptTest {
    @After
    fun tearDown() = Backend.reset()

    @Test
    fun aMinuteIntoTheThirdSessionTheRatingPromptOpensOnceAndTheForcedOneAgain() {
        Backend.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        // The notification permission asked for at start is not the prompt.
        shadowOf(Looper.getMainLooper()).idle()
        // Clears earlier starts, so each read below sees only what a session opened.
        shadowOf(activity).clearNextStartedActivities()
        val store = "market://details?id=" + activity.packageName
        for (session in 1..3) {
            activity.setConnectionState(ConnectionState.CONNECTED)
            // 61 seconds, just past the one-minute mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            val opened = shadowOf(activity).nextStartedActivity
            // Sessions 1 and 2 start nothing; session 3 starts the store page for this package.
            if (session < 3) assertNull(opened) else assertEquals(store, opened.dataString)
            activity.setConnectionState(ConnectionState.DISCONNECTED)
        }
        // Offered once: a fourth session opens nothing, the settings' forced prompt opens it again.
        activity.setConnectionState(ConnectionState.CONNECTED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.forceReviewPrompt()
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
        // Each CONNECTED counts, the fourth included, so successful_connects reaches 4.
        assertEquals(4, activity.connectionStats!!.prefs.getInt("successful_connects", 0))
    }
}
