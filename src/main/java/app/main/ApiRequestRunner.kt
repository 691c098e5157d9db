/*
 * Runs one of three callbacks chosen by kind: kind 0 downloads a support attachment's bytes,
 * trying each base URL from ApiEndpoints in order, kind 1 uploads a push token through the app,
 * and any other kind starts a PushTokenTask thread with the token. The download returns from
 * inside the response block on the first success.
 */
package app.main

import app.api.ApiException
import app.core.ApiEndpoints
import com.sylaren.android.LiberoApp
import okhttp3.Request
import java.io.IOException

/**
 * Callbacks bound to [app]; [kind] selects which one this instance runs.
 */
internal class ApiRequestRunner(
    private val app: LiberoApp,
    private val kind: Int,
) : (Any) -> Any {

    override fun invoke(x: Any): Any = when (kind) {
        // Download a support attachment, trying each API endpoint in turn
        0 -> {
            val attachmentId = x as Int
            val client = app.getSupportRepository().api.client
            val path = "/v1/support/attachment?id=$attachmentId"
            val configure: (Request.Builder) -> Unit = { it.get() }
            val requestFor = { baseUrl: String -> client.buildRequest(baseUrl, path, null, true, configure) }
            // The token is read once before the loop, so onUnauthorized gets the token that was in
            // use when the attempts began.
            val token = client.tokenStore.getAccessToken()
            var lastError: Exception? = null
            for (baseUrl in ApiEndpoints.all()) {
                try {
                    client.httpClient.newCall(requestFor(baseUrl)).execute().use { response ->
                        ApiEndpoints.markReachable(baseUrl)
                        if (!response.isSuccessful) {
                            if (response.code == 401) {
                                client.authHandler.onUnauthorized(token)
                            }
                            throw ApiException("HTTP ${response.code}", response.code)
                        }
                        val body = response.body ?: throw IOException("Empty response body")
                        return body.bytes()
                    }
                } catch (e: ApiException) {
                    // HTTP errors end the search at once, since the endpoint answered; only
                    // transport or body failures move on to the next URL.
                    throw e
                } catch (e: Exception) {
                    lastError = e
                }
            }
            // If every endpoint failed, the last error is thrown; with no endpoints the fallback
            // IOException is.
            throw lastError ?: IOException("All API endpoints unreachable")
        }
        // Upload the push token
        1 -> {
            app.uploadPushToken(x as String)
            Unit
        }
        // Hand the token to a background thread
        else -> {
            val token = x as String
            Thread(PushTokenTask(app, token, 0)).start()
            Unit
        }
    }
}
