/*
 * Saves crashes to a local JSON file from a crash handler and later uploads them over HTTP under
 * per-signature and per-day limits. recordCrash builds a CrashReport, fingerprints the exception
 * and describes the thread, then appends the report to pending_crashes.json, capped at ten
 * entries. sendPending reads that file, passes each report to uploadReport, and rewrites the file
 * with only the reports that returned RETRY, deleting it when none did. uploadReport keeps its
 * limit state in the crash_reporter SharedPreferences: a last-sent time per signature and a sent
 * count per epoch day.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import storage.PreferenceStore

object CrashReporter {
    val json = Gson()
    /**
     * Both names expose the same Gson instance.
     */
    val gson: Gson get() = json

    // Sends one report unless its signature was sent in the last 24h or 20 reports already went out today.
    fun uploadReport(report: CrashReport, prefs: SharedPreferences, authToken: String?, client: OkHttpClient): UploadResult {
        val now = System.currentTimeMillis()
        // A missing key reads as 0, so a signature never sent passes; one sent an hour ago differs
        // by 3,600,000 ms, under 86,400,000, and is dropped.
        if (now - prefs.getLong("sent_" + report.signature, 0L) < 86400000L) return UploadResult.DROPPED
        // Whole days since the epoch, so the counter rolls over at UTC midnight; now = 172,800,000
        // gives count_2.
        val countKey = "count_" + now / 86400000L
        val count = prefs.getInt(countKey, 0)
        // DROPPED is not RETRY, so sendPending removes such reports from the file rather than
        // keeping them.
        if (count >= 20) return UploadResult.DROPPED
        return try {
            val body = json.toJson(
                mapOf(
                    "platform" to "android",
                    "app_version" to "1.4.47",
                    "os_version" to report.osVersion,
                    "device_model" to report.deviceModel,
                    "exception_class" to report.exceptionClass,
                    "message" to report.message,
                    "signature" to report.signature,
                    "thread" to report.thread,
                    "stacktrace" to report.stacktrace,
                    "client_ts" to report.clientTs,
                )
            )
            val request = Request.Builder()
                .url("https://stats.crash-collector.example/api/v1/crash-reports")
                .method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            // With a null token the request goes out with no Authorization header.
            if (authToken != null) {
                request.addHeader("Authorization", "Bearer $authToken")
            }
            client.newCall(request.build()).execute().use { response ->
                if (response.isSuccessful) {
                    // Time and count are written only after a success, so failed attempts use up
                    // neither the 24h window nor the daily quota; apply writes asynchronously.
                    prefs.edit().putLong("sent_" + report.signature, now).putInt(countKey, count + 1).apply()
                    UploadResult.SENT
                } else {
                    // A non-success status keeps the report in the pending file for the next
                    // sendPending.
                    UploadResult.RETRY
                }
            }
        } catch (_: Exception) {
            // Network and serialization errors are likewise treated as retryable.
            UploadResult.RETRY
        }
    }

    fun sendReport(report: CrashReport, prefs: SharedPreferences, authToken: String?, client: OkHttpClient): UploadResult =
        uploadReport(report, prefs, authToken, client)

    /**
     * Uploads the reports saved by [recordCrash]; the file keeps only those to retry. The same
     * work as ActionLambda case 6, which nothing reaches.
     */
    fun sendPending(context: Context, tokenStore: PreferenceStore) {
        try {
            val pending = File(context.filesDir, "pending_crashes.json")
            val reports = loadPendingCrashes(pending)
            if (reports.isEmpty()) return
            val prefs = context.getSharedPreferences("crash_reporter", Context.MODE_PRIVATE)
            val client = OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                .build()
            // filter keeps only RETRY reports; licenseKey is read again for each report.
            val failed = reports.filter { uploadReport(it, prefs, tokenStore.licenseKey(), client) == UploadResult.RETRY }
            // An empty result means every report was sent or dropped, so the file is removed.
            if (failed.isEmpty()) pending.delete() else pending.writeText(json.toJson(failed))
        } catch (e: Throwable) {
            // Catches Throwable, so no failure escapes to the caller.
            Log.w("CrashReporter", "sendPending failed: ${e.message}")
        }
    }

    fun saveCrash(context: Context, thread: Thread, e: Throwable) = recordCrash(context, thread, e)

    // Crash-loop guard: keep the last crashes in a local file so they survive process death.
    fun recordCrash(context: Context, thread: Thread, e: Throwable) {
        try {
            // The message is cut to 512 characters and the stack trace to 16000.
            val report = CrashReport(
                exceptionClass = e.javaClass.name,
                message = e.message?.take(512),
                thread = describeThread(context, thread),
                stacktrace = Log.getStackTraceString(e).take(16000),
                signature = crashFingerprint(e),
                osVersion = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})",
                deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                clientTs = System.currentTimeMillis(),
            )
            val store = File(context.filesDir, "pending_crashes.json")
            val current = loadPendingCrashes(store).toMutableList()
            current.add(report)
            // Keep the last 10 entries.
            while (current.size > 10) current.removeAt(0)
            store.writeText(json.toJson(current))
        } catch (_: Throwable) {
            // Never throw inside a crash handler.
        }
    }

    fun loadPendingCrashes(store: File): List<CrashReport> {
        return try {
            if (!store.exists()) return emptyList()
            // A missing, unreadable or unparsable file reads as empty, so the next recordCrash
            // replaces it with only the new report.
            json.fromJson(store.readText(), Array<CrashReport>::class.java)?.toList() ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    // SHA-256 hex of exception class + top 5 stack frames. Duplicate
    // throws from a hot path produce the same signature, which the
    // 24h dedup in uploadReport keys on.
    fun crashFingerprint(e: Throwable): String {
        // Line numbers are left out, so the same methods hit at different lines give the same
        // signature; an empty stack hashes the class name alone.
        val sb = StringBuilder(e.javaClass.name)
        val frames = e.stackTrace.take(5)
        for (frame in frames) {
            sb.append('|').append(frame.className).append('.').append(frame.methodName)
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().toByteArray())
        // Each byte becomes two lowercase hex digits, 64 characters in all.
        return digest.joinToString("") { "%02x".format(it) }
    }

    // Plain "thread | process | uptime" string.
    fun describeThread(context: Context, thread: Thread): String {
        val name = thread.name ?: "?"
        val process = try {
            // API 28 and later report the real process name; older releases fall back to the
            // package name, which becomes "main" below.
            val full = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                context.packageName
            }
            // For package app.pkg, process app.pkg:sync gives ":sync" and app.pkg itself gives
            // "main".
            if (full.startsWith(context.packageName)) {
                full.removePrefix(context.packageName).ifEmpty { "main" }
            } else {
                full
            }
        } catch (_: Throwable) {
            "?"
        }
        val uptimeMs = try {
            // Milliseconds since this process started; any failure yields -1.
            SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        } catch (_: Throwable) {
            -1L
        }
        // The whole description is cut to 64 characters.
        return "$name | $process | up=${uptimeMs}ms".take(64)
    }
}
