/*
 * Runs one of two suspend steps chosen by kind. Kind 0 reuses the fields: code is the original
 * country and deviceName the fallback, and it shows a failover toast. Any other kind sends code as
 * a pairing token to the pairing endpoint, stores the returned session and returns the user.
 */
package app.main

import android.widget.Toast
import app.core.CountryCodes
import app.ui.bandwidth.ConnectionState
import com.google.gson.reflect.TypeToken
import com.sylaren.R
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.PairRequest

/**
 * Kind 0 reports a country failover; any other kind pairs this device using [code].
 */
class PairDeviceCoroutine(
    val activity: MainActivity,
    val code: String,
    val deviceName: String,
    val kind: Int
) {

    suspend fun invokeSuspend(): Any? {
        if (kind == 0) {
            val a = activity
            val originalCountry = code
            val fallbackCountry = deviceName

            // The state is set to CONNECTING before the toast, so the UI shows a connection
            // attempt while the failover message is on screen.
            a.setConnectionState(ConnectionState.CONNECTING)
            Toast.makeText(
                a, a.getString(
                    R.string.toast_country_failover,
                    CountryCodes.nameForCountryCode(originalCountry),
                    CountryCodes.nameForCountryCode(fallbackCountry)
                ), Toast.LENGTH_SHORT
            ).show()
            // Kind 0 returns here and never reaches the network path below.
            return Unit
        }
        val a = activity
        val token = code
        val repository = a.app.getAuthRepository()
        val api = repository.api
        val session = repository.session
        val deviceId = session.getDeviceId()
        val request = PairRequest(token, deviceId, deviceName)
        // The anonymous TypeToken subclass keeps the generic type AuthResponse at runtime, so the
        // client can deserialize the response body into it.
        val type = object : TypeToken<AuthResponse>() {}.type
        val response: AuthResponse = api.client.post("/v1/auth/pair", request, type)
        // The token, user id and email are saved only after post returns. If the request throws,
        // nothing is written and the exception reaches the caller.
        session.saveToken(response.token)
        session.saveUserId(response.user.id)
        session.saveEmail(response.user.email)
        return response.user
    }
}
