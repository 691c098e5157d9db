/*
 * Checks that a push token given to the messaging service reaches the backend only after a session
 * token is stored. The test brings up Firebase's init provider and builds the service. It feeds
 * the service one token before login and one after, then polls the backend's recorded push tokens.
 * setUp starts and resets the backend so the token map starts empty, and the polling loop depends
 * on that.
 */
package com.sylaren.android.push

import androidx.test.core.app.ApplicationProvider
import api.LoginResponseType
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import com.sylaren.android.LiberoApp
import com.sylaren.android.data.model.AuthResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class)
class PushTokenTest {
    @Before
    fun setUp() {
        Backend.start()
        // Reset follows start, so a backend already running from an earlier test still begins this
        // one with no sessions or push tokens.
        Backend.reset()
    }

    @After
    fun tearDown() = Backend.start()

    @Test
    fun newTokenIsUploadedOnlyWithASession() {
        // Firebase's init provider, which Android runs before the application starts.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.sylaren.firebaseinitprovider")
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        val service = Robolectric.buildService(LiberoMessagingService::class.java).get()

        // No session yet: the token is dropped.
        service.onNewToken("token-without-session")

        val login = app.apiClient.post<AuthResponse>(
            "/v1/auth/login",
            mapOf("email" to "demo@example.com", "password" to "demo-password", "device_name" to "test"),
            LoginResponseType().type,
        )
        // Storing the login token is what opens the session, so only tokens handed over after this
        // line may be uploaded.
        app.tokenStore.saveToken(login.token)
        // As MainActivity.onStart asks; FCM is out of reach here, so no token comes of it.
        app.fetchPushToken()
        service.onNewToken("token-1")
        // The upload runs asynchronously, so the test polls every 50 ms for up to 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops at the first recorded token, so a token wrongly uploaded before login
        // would appear here and fail the assertion below.
        while (Backend.state.pushTokens.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Exactly one token must be recorded, and it must be "token-1". This proves the
        // pre-session token was dropped and that fetchPushToken added none.
        assertEquals(listOf("token-1"), Backend.state.pushTokens.values.toList())
    }
}
