/*
 * Sends the login or register request through the auth API client and persists the returned
 * session before handing back the user. Both branches send the same four fields and differ only in
 * path, request class and response type. The token, user id and email are then written to settings
 * in that order. AuthFlow calls this inside the IO dispatcher.
 */
package app.main

import api.LoginResponseType
import api.RegisterResponseType
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.LoginRequest
import com.sylaren.android.data.model.RegisterRequest
import com.sylaren.android.data.model.User

/**
 * Performs the network auth request (login or register) and persists the result to settings.
 */
internal class AuthRequestTask(
    private val mode: Int,
    private val activity: MainActivity,
    private val email: String,
    private val password: String,
    private val deviceName: String,
) {
    suspend fun run(): User {
        val app = activity.app
        val authRepository = app.authRepository
        val authApi = authRepository.authApi
        val settings = authRepository.settings
        // The device id is read once from settings and goes into whichever request is built.
        val deviceId = settings.deviceId()
        // Only mode 0 logs in; every other value, including 1 or any unexpected number, sends the
        // register request.
        val authResponse: AuthResponse = if (mode == 0) {
            authApi.client.post(
                "/v1/auth/login",
                LoginRequest(
                    email = email,
                    password = password,
                    deviceName = deviceName,
                    deviceId = deviceId,
                ),
                LoginResponseType().type,
            )
        } else {
            authApi.client.post(
                "/v1/auth/register",
                RegisterRequest(
                    email = email,
                    password = password,
                    deviceName = deviceName,
                    deviceId = deviceId,
                ),
                RegisterResponseType().type,
            )
        }
        // Settings are written only after post returns, so a request that throws leaves the stored
        // token, id and email as they were.
        settings.saveToken(authResponse.token)
        settings.saveUserId(authResponse.user.id)
        settings.saveEmail(authResponse.user.email)
        return authResponse.user
    }
}
