package app.core

import android.content.Context
import api.ApiException
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import storage.PreferenceStore
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlin.concurrent.thread

/**
 * Collects telemetry events, limits them to 120 per day and queues them for a background
 * "telemetry-sender" thread.
 *
 * Kotlin, so that callers can leave out the optional arguments and name the ones they pass.
 */
object TelemetryClient {
    // Nulls are written, so the "token" key is always present.
    private val gson = GsonBuilder().serializeNulls().create()
    @Volatile var context: Context? = null
    @Volatile var tokenStore: PreferenceStore? = null
    // Starts empty rather than null, so app_version always has a string value.
    @Volatile var appVersion: String = ""
    @Volatile var sessionId: String? = null
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Bounded queue. offer() never blocks and returns false when the queue is full, so the event
     * is dropped.
     */
    private const val QUEUE_CAPACITY = 50
    val eventQueue = ArrayBlockingQueue<Map<String, Any?>>(QUEUE_CAPACITY)
    @Volatile var senderRunning = false
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5000L, TimeUnit.MILLISECONDS)
        .readTimeout(5000L, TimeUnit.MILLISECONDS)
        .writeTimeout(5000L, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Helper method for recording application events.
     * The optional arguments left out are not sent.
     */
    @JvmStatic
    fun recordEvent(
        eventType: String,
        countryCode: String? = null,
        serverHostname: String? = null,
        outcome: String? = null,
        errorReason: String? = null,
        attemptNumber: Int? = null,
        durationMs: Long? = null,
    ) {
        // Every failure is swallowed, so recording telemetry never throws to callers.
        try {
            // Without a context the event is dropped and not counted.
            val appContext = context ?: return
            val sharedPreferences = appContext.getSharedPreferences("telemetry", Context.MODE_PRIVATE)
            // One counter per day since the epoch, in UTC: 172,800,000 ms / 86,400,000 gives
            // key "count_2". Keys for earlier days are left in place.
            val key = "count_" + System.currentTimeMillis() / 86400000
            val count = sharedPreferences.getInt(key, 0)
            if (count >= 120) return
            // The counter is bumped before the offer, so an event refused by a full queue
            // still uses one of the 120.
            sharedPreferences.edit().putInt(key, count + 1).apply()
            val event = HashMap<String, Any?>()
            event["event_type"] = eventType
            event["platform"] = "android"
            event["app_version"] = appVersion
            event["client_ts"] = System.currentTimeMillis()
            sessionId?.let { event["session_id"] = it }
            countryCode?.let { event["country_code"] = it }
            serverHostname?.let { event["server_hostname"] = it }
            outcome?.let { event["outcome"] = it }
            errorReason?.let { event["error_reason"] = it }
            attemptNumber?.let { event["attempt_number"] = it }
            durationMs?.let { event["duration_ms"] = it }
            // Put even when null, so the "token" key is always present.
            event["token"] = tokenStore?.getToken()

            if (eventQueue.offer(event)) {
                // Checked and set under the object's lock, so concurrent callers start at most
                // one sender thread.
                synchronized(this) {
                    if (!senderRunning) {
                        senderRunning = true
                        thread(name = "telemetry-sender") { sendQueued() }
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }

    /** [recordEvent] under the names MainActivity passes its arguments by. */
    fun track(
        eventType: String,
        country: String? = null,
        host: String? = null,
        result: String? = null,
        error: String? = null,
        attempt: Int? = null,
        durationMs: Long? = null,
    ) = recordEvent(eventType, country, host, result, error, attempt, durationMs)

    /**
     * Posts the queued events one by one to the first endpoint that answers, and ends when the
     * queue is empty. An event no endpoint took is dropped.
     */
    private fun sendQueued() {
        while (true) {
            // The empty check and the flag are under the lock recordEvent takes, so an event
            // offered meanwhile either is polled here or starts a new sender.
            val event = synchronized(this) {
                eventQueue.poll() ?: run { senderRunning = false; null }
            } ?: return
            val body = gson.toJson(event).toRequestBody(jsonMediaType)
            for (baseUrl in ApiEndpoints.all()) {
                try {
                    val request = Request.Builder().url("$baseUrl/v1/telemetry").post(body).build()
                    httpClient.newCall(request).execute().close()
                    ApiEndpoints.markReachable(baseUrl)
                    break
                } catch (_: IOException) {
                }
            }
        }
    }

    /**
     * Maps an exception to a short error reason.
     */
    @JvmStatic
    fun classifyError(e: Exception): String =
        // The specific types must come before the final IOException test, since all four network
        // exceptions are IOException subtypes and would otherwise be reported as "io".
        when {
            e is ApiException -> "http_" + e.code
            e is SocketTimeoutException -> "timeout"
            e is UnknownHostException -> "dns"
            e is ConnectException -> "conn_refused"
            e is SSLException -> "tls"
            e.message?.contains("probe", ignoreCase = true) == true -> "probe_failed"
            e.message?.contains("not ready", ignoreCase = true) == true -> "service_not_ready"
            e is IOException -> "io"
            else -> "other"
        }

    fun errorCode(e: Exception): String = classifyError(e)
}
