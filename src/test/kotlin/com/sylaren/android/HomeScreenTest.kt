/*
 * Checks what MainActivity shows at launch with the Backend's server list. It covers the home
 * screen's default content, the detour to sign-in when connecting while signed out, the
 * open_screen extra on a cold start, and a saved country taking precedence over the default. The
 * backend starts once for the class and is reset after each test.
 */
package com.sylaren.android

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.bandwidth.ConnectionState
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppLauncher

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    @After
    fun tearDown() = Backend.reset()

    @Test
    fun startsOnHomeWithTheBackendsServers() {
        val activity = AppLauncher.launch().get()
        val texts = AppLauncher.texts(activity)
        // The countries keep the backend's order.
        assertEquals(listOf("DE", "NL", "US"), activity.countries.map { it.country })
        // The connect button, the row of the backend's default country, the usage card.
        assertTrue(texts.toString(), "Connect" in texts && "Not connected" in texts)
        assertTrue(texts.toString(), "CURRENT SERVER" in texts && "Germany" in texts)
        assertTrue(texts.toString(), "DOWNLOAD" in texts && "UPLOAD" in texts && "TODAY" in texts)
    }

    @Test
    fun connectWhileSignedOutOpensSignIn() {
        val activity = AppLauncher.launch().get()
        // Signed out, the tap records a pending connect instead of starting one.
        AppLauncher.click(activity, "Connect")
        // The connect waits for the sign-in; the home route gave way to the account route.
        assertTrue(activity.connectAfterLogin.value)
        assertEquals(ConnectionState.DISCONNECTED, activity.connectionState)
        // "Not connected" belongs to the home screen, so its absence shows the screen changed.
        assertTrue(AppLauncher.texts(activity).toString(), "Not connected" !in AppLauncher.texts(activity))
    }

    @Test
    fun openScreenExtraOpensItsScreenOnAColdStart() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("open_screen", "servers")
        val activity = AppLauncher.launch(intent).get()
        val texts = AppLauncher.texts(activity)
        // The servers screen with its count of 3, not home.
        assertTrue(texts.toString(), "3 SERVERS" in texts && "Connect" !in texts)
        // Carried out once: the request and the extra are gone.
        assertNull(activity.openScreen.value)
        // The extra is removed from the intent, so it is not carried out again.
        assertFalse(activity.intent.hasExtra("open_screen"))
    }

    @Test
    fun savedCountryComesBeforeTheDefault() {
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        // Saved before launch, so the activity reads it while starting.
        app.tokenStore.saveSelectedCountry("NL")
        val texts = AppLauncher.texts(AppLauncher.launch().get())
        assertTrue(texts.toString(), "Netherlands" in texts && "Germany" !in texts)
    }
}
