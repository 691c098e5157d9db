package com.sylaren.android.screens

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.navigation2.NavigateAction
import backend.Backend
import com.sylaren.android.LiberoApp
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.RegisterRequest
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    private val app = ApplicationProvider.getApplicationContext<LiberoApp>()

    @After
    fun tearDown() = Backend.reset()

    /** The demo user signed in on this phone, and a friend registered elsewhere. */
    private fun signedInWithAFriend(): Pair<Backend.User, Backend.User> {
        // The friend registers before the demo sign-in, so the token left in the store is the demo
        // user's.
        app.apiClient.post<AuthResponse>("/v1/auth/register", RegisterRequest("friend@example.com", "friend-password", "Friend's phone"), AuthResponse::class.java)
        ScreenDriver.signIn(app, "This phone")
        // single() fails if either email is missing from the backend or appears twice.
        return Backend.state.users.values.single { it.email == "demo@example.com" } to Backend.state.users.values.single { it.email == "friend@example.com" }
    }

    @Test
    fun showsTheCodeAndAttachesAFriendsCode() {
        val (me, friend) = signedInWithAFriend()
        val activity = AppLauncher.launch().get()
        ScreenDriver.go { NavigateAction(ScreenDriver.navController(activity), 8).invoke() }
        // The screen is ready once the backend's code for the demo user shows.
        AppLauncher.waitFor { me.referralCode in AppLauncher.texts(activity) }
        val texts = AppLauncher.texts(activity)
        // The share link is built from the same code, and a fresh account starts with zero invited
        // and zero paid.
        assertTrue(texts.toString(), listOf(me.referralCode, "https://vpn.example/r/${me.referralCode}", "Invited: 0", "Paid: 0").all { it in texts })

        // A code the backend does not know is refused, and its answer shows.
        ScreenDriver.type(activity, "Referral code", "NOPE42")
        AppLauncher.click(activity, "Apply")
        AppLauncher.waitFor { AppLauncher.texts(activity).any { "unknown referral code" in it } }
        assertTrue(AppLauncher.texts(activity).toString(), AppLauncher.texts(activity).any { "unknown referral code" in it })
        // A refused code must leave the demo user with no inviter.
        assertNull(me.invitedBy)

        // The friend's code, as typed with spaces around it, is attached.
        ScreenDriver.type(activity, "NOPE42", " ${friend.referralCode} ")
        AppLauncher.click(activity, "Apply")
        AppLauncher.waitFor { "Code applied" in AppLauncher.texts(activity) }
        assertTrue(AppLauncher.texts(activity).toString(), "Code applied" in AppLauncher.texts(activity))
        // The backend now records the friend as the demo user's inviter.
        assertEquals(friend.id, me.invitedBy)
        // An applied code empties the field, so its placeholder shows again.
        assertTrue(AppLauncher.texts(activity).toString(), "Referral code" in AppLauncher.texts(activity))
    }

    @Test
    fun aReferralLinkAttachesItsCodeAndKeepsOneTheBackendRefuses() {
        val (me, friend) = signedInWithAFriend()
        // The app is launched from a link carrying a code the backend does not know.
        val controller = AppLauncher.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://vpn.example/r/NOPE42")))
        // The condition never holds, so this simply gives the launch and the refused apply time to
        // run.
        AppLauncher.waitFor(3) { false }
        // Refused: no crash, and the code stays for a later try.
        assertFalse(File(app.filesDir, "pending_crashes.json").exists())
        // The refused code stays in the token store's preferences under pending_referral_code for
        // a later retry.
        assertEquals("NOPE42", app.tokenStore.prefs.getString("pending_referral_code", null))
        // The second link is delivered to the already running activity as a new intent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://vpn.example/r/${friend.referralCode}")))
        AppLauncher.waitFor { me.invitedBy != null }
        assertEquals(friend.id, me.invitedBy)
    }
}
