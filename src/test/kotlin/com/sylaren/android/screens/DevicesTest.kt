/*
 * Drives the devices screen against the test backend. The demo account is signed in twice under
 * different device names, and the activity is launched and sent to route 9. The test then checks
 * the device list, the pairing code and removal. The backend starts once for the class and is
 * reset after each test, so sessions and pair codes don't carry over into the next test.
 */
package com.sylaren.android.screens

import androidx.test.core.app.ApplicationProvider
import app.navigation2.NavigateAction
import backend.Backend
import com.sylaren.android.LiberoApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppLauncher

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    @After
    fun tearDown() = Backend.reset()

    @Test
    fun listsPairsAndRemovesDevices() {
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        ScreenDriver.signIn(app, "Old tablet")
        // Each sign-in creates its own backend session. The "This phone" token is saved last, so
        // the app runs as the device that must remain after "Old tablet" is removed.
        ScreenDriver.signIn(app, "This phone")
        val activity = AppLauncher.launch().get()
        ScreenDriver.go { NavigateAction(ScreenDriver.navController(activity), 9).invoke() }
        // Waits for the list to load from the backend before reading the screen texts.
        AppLauncher.waitFor { "Old tablet" in AppLauncher.texts(activity) }
        val texts = AppLauncher.texts(activity)
        assertTrue(texts.toString(), "Devices" in texts && "Old tablet" in texts && "This phone" in texts)

        // A pairing code from the backend, with its lifetime.
        AppLauncher.click(activity, "Pair a device")
        AppLauncher.waitFor { AppLauncher.texts(activity).any { it.startsWith("Expires in 9:") } }
        // single() fails unless the backend issued exactly one pairing code for this tap.
        val code = Backend.state.pairCodes.keys.single()
        val shown = AppLauncher.texts(activity)
        // Each character of the code must show as a separate text, and the countdown must start at
        // "9:".
        assertTrue(shown.toString(), shown.any { it.startsWith("Expires in 9:") } && code.all { it.toString() in shown })

        // Remove asks first; confirming signs the device out and the list reloads.
        AppLauncher.click(activity, "Remove")
        assertTrue(ScreenDriver.dialogTexts().toString(), "Remove device?" in ScreenDriver.dialogTexts() && "Old tablet will be signed out." in ScreenDriver.dialogTexts())
        // "Remove" is also the label of the list button, so the tap is aimed at the dialog's
        // button only.
        ScreenDriver.clickInDialog("Remove")
        AppLauncher.waitFor { "Old tablet" !in AppLauncher.texts(activity) }
        // The backend side must keep just the current device's session.
        assertEquals(listOf("This phone"), Backend.state.sessions.values.map { it.name })
        assertTrue(AppLauncher.texts(activity).toString(), "This phone" in AppLauncher.texts(activity))
    }
}
