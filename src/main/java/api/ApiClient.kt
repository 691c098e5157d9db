package api

import app.core.ApiEndpoints
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sylaren.android.data.model.CheckoutRequest
import com.sylaren.android.data.model.OkResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * JSON over HTTPS against [ApiEndpoints]: each call tries the endpoints in turn, the last one that
 * answered first, and carries the session token. A body makes the call a POST.
 */
class ApiClient(val tokenStore: storage.PreferenceStore, val authHandler: storage.SessionManager) {
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    val gson = Gson()

    fun buildRequest(
        baseUrl: String,
        path: String,
        body: Any?,
        auth: Boolean,
        configure: (Request.Builder) -> Unit,
    ): Request {
        val builder = Request.Builder().url(baseUrl + path).header("Accept", "application/json")
        val token = tokenStore.getAccessToken()
        if (auth && token != null) builder.header("Authorization", "Bearer $token")
        if (body != null) builder.post(gson.toJson(body).toRequestBody(JSON))
        configure(builder)
        return builder.build()
    }

    fun <T> request(path: String, type: Type): T = call(path, null, type)

    fun <T> request(path: String, body: Any?, type: Type): T = call(path, body, type)

    @JvmName("requestTyped")
    fun <T, B> request(path: String, body: B, type: Type): T = call(path, body, type)

    /**
     * [token] is sent in place of the stored one (which may already be gone, as after sign-out);
     * [reportUnauthorized] false keeps a 401 from ending the session.
     */
    fun request(path: String, body: Any?, type: Type, reportUnauthorized: Boolean, token: String?): Any? =
        execute(path, type, token, reportUnauthorized) { baseUrl ->
            buildRequest(baseUrl, path, body, false) { b -> if (token != null) b.header("Authorization", "Bearer $token") }
        }

    fun <T> requestList(path: String, type: Type): T = call(path, null, type)

    fun <T> get(path: String, type: Type): T = call(path, null, type)

    fun <T> post(path: String, body: Any, type: Type): T = call(path, body, type)

    fun <T> postMultipart(path: String, fields: Map<String, String>, parts: List<MultipartBody.Part>, type: Type): T {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        fields.forEach { (name, value) -> form.addFormDataPart(name, value) }
        parts.forEach { form.addPart(it) }
        val multipart = form.build()
        return execute(path, type, tokenStore.getAccessToken(), true) { baseUrl ->
            buildRequest(baseUrl, path, null, true) { it.post(multipart) }
        }
    }

    /** Confirms a Play purchase with the backend, which grants the plan. */
    fun verify(request: CheckoutRequest): OkResponse = post("/v1/billing/verify", request, OkResponse::class.java)

    private fun <T> call(path: String, body: Any?, type: Type): T =
        execute(path, type, tokenStore.getAccessToken(), true) { baseUrl -> buildRequest(baseUrl, path, body, true) {} }

    /**
     * Only a failure to get an answer moves on to the next endpoint; an error status is thrown
     * as [ApiException] at once.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> execute(path: String, type: Type, token: String?, reportUnauthorized: Boolean, requestFor: (String) -> Request): T {
        var lastError: IOException? = null
        for (baseUrl in ApiEndpoints.all()) {
            val response: Response = try {
                httpClient.newCall(requestFor(baseUrl)).execute()
            } catch (e: IOException) {
                lastError = e
                continue
            }
            ApiEndpoints.markReachable(baseUrl)
            response.use {
                val text = it.body?.string() ?: ""
                if (!it.isSuccessful) {
                    if (it.code == 401 && reportUnauthorized) authHandler.onUnauthorized(token)
                    throw ApiException(errorMessage(text) ?: "HTTP ${it.code}", it.code)
                }
                return gson.fromJson<Any>(text, type) as T
                    ?: throw IOException("Empty response body for $path")
            }
        }
        throw lastError ?: IOException("All API endpoints unreachable")
    }

    /** The "error" or "detail" field of a JSON error body, if it has one. */
    private fun errorMessage(text: String): String? = try {
        val obj = JsonParser.parseString(text).asJsonObject
        (obj.get("error") ?: obj.get("detail"))?.takeIf { it.isJsonPrimitive }?.asString
    } catch (e: Exception) {
        null
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
