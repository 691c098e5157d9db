/*
 * Runs a login or registration for the activity. The network request goes to AuthRequestTask on
 * the IO dispatcher. On success the returned user is installed, then status, push token and
 * session state are refreshed in turn; any exception instead becomes an error message on the
 * activity.
 */
package app.main

import android.os.Build
import android.util.Log
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared login/register flow: calls the auth API, stores the result,
 * and transitions to the post-login state.
 *
 * @param mode [MODE_LOGIN] for login, [MODE_REGISTER] for registration.
 */
internal class AuthFlow(
    private val mode: Int,
    private val activity: MainActivity,
    private val email: String,
    private val password: String,
) {
    companion object {
        const val MODE_LOGIN = 0
        const val MODE_REGISTER = 1
    }

    suspend fun run() {
        try {
            // Device label sent with the request: the manufacturer and model joined by one space.
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            val authResult =
            withContext(Dispatchers.IO) {
                AuthRequestTask(mode, activity, email, password, deviceName).run()
            }
            activity.setCurrentUser(authResult)
            activity.refreshUserStatusAsync()
            activity.app.fetchPushToken()
            activity.refreshSessionState()
        } catch (authErr: Exception) {
            // Only MODE_LOGIN picks the login wording, and any other mode counts as registration,
            // matching how AuthRequestTask branches. The fallback text is shown only when the
            // exception carries no message.
            val fallback = if (mode == MODE_LOGIN) "Login failed" else "Registration failed"
            Log.e("sylaren", fallback, authErr)
            activity.setErrorMessage(authErr.message ?: fallback)
        }
    }
}
