/*
 * Runs the VPN connect flow: waits for an earlier stats job, loads routing rules once, then tries
 * each country from buildPingCountryList in order and stops at the first one that connects.
 * Success and total failure are both sent to telemetry with the time elapsed since startTime.
 * Cancellation is always rethrown, a 401 ApiException shows the session-expired dialog, and any
 * other exception shows the per-country failure dialog.
 */
package app.main

import android.util.Log
import android.widget.Toast
import app.api.ApiException
import app.core.TelemetryClient
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.Country
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.runVpnConnect(
    requestStats: Job?,
    country: Country,
    startTime: Long
) {
    // Wait for the previous job; any failure of it is ignored.
    try {
        requestStats?.join()
    } catch (error: CancellationException) {
        // Rethrown so that cancelling this coroutine is not swallowed by the catch-all below.
        throw error
    } catch (ignored: Throwable) {
    }
    try {
        // Rules are read once and reused for every candidate, so a change during the loop is not
        // seen.
        val rules = app.requireRoutingRepository().currentRules()
        val orderedCandidates = buildPingCountryList(country.country)

        orderedCandidates.forEachIndexed { index, candidateCountry ->
            if (connectWithFallback(candidateCountry, rules)) {
                val duration = System.currentTimeMillis() - startTime
                TelemetryClient.recordEvent("connect_succeeded", candidateCountry, durationMs = duration)
                // The toast appears only when a different country than the requested one
                // connected.
                if (candidateCountry != country.country) {
                    // Notify user that we switched to a working country.
                    withContext(Dispatchers.Main) {
                        // Brief toast so user knows which country was selected.
                        Toast.makeText(
                            this@runVpnConnect,
                            "✓ Connected to $candidateCountry (${country.country} unavailable)",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                return
            }
            // With candidates [A, B, C], after A fails next is B; after C fails getOrNull gives
            // null, so there is no toast or delay and the loop ends.
            val next = orderedCandidates.getOrNull(index + 1)
            if (next != null) {
                Log.w(
                    "sylaren",
                    "All servers failed for $candidateCountry, trying $next"
                )
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@runVpnConnect,
                        "Trying $next…",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Pauses one second between countries; skipped after the last candidate.
                delay(1000L)
            }
        }

        Log.e(
            "sylaren",
            "All ${orderedCandidates.size} candidate countries failed"
        )
        // The duration counts from startTime, so it includes the wait on requestStats and every
        // delay.
        val duration = System.currentTimeMillis() - startTime
        TelemetryClient.recordEvent("connect_failed", country.country, durationMs = duration)

        withContext(Dispatchers.Main) {
            showPermanentConnectErrorDialog()
        }
    } catch (error: CancellationException) {
        // Rethrown here as well so cancellation skips the error dialogs.
        throw error
    } catch (error: Exception) {
        // A 401 ApiException gets the session-expired dialog instead of the per-country failure
        // dialog.
        if (error is ApiException && error.code == 401) {
            Log.w("sylaren", "Connect aborted: session unauthorized (${error.code})")
            withContext(Dispatchers.Main) { showSessionExpiredDialog() }
            return
        }
        Log.e("sylaren", "Failed to start VPN", error)
        withContext(Dispatchers.Main) { showVpnFailureByCountry(error) }
    }
}
