package app.vpn.control

import android.content.Intent
import com.sylaren.android.data.model.UsageStats
import com.sylaren.android.service.SylaRenService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Samples the engine's byte counters about once a second while the scope
 * is active: updates the usage totals, broadcasts
 * com.sylaren.android.TRAFFIC_UPDATE with the current rates and totals,
 * and posts a one-shot [TunnelWatchdog] when the tunnel looks stalled.
 */
internal class TrafficMonitor(
    private val service: SylaRenService,
    private val generation: Int,
) : suspend (CoroutineScope) -> Unit {
    /** As the session's launched job (the continuation argument is unused). */
    constructor(service: SylaRenService, generation: Int, unused: Any?) : this(service, generation)

    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(scope: CoroutineScope) {
        val wallStart = System.currentTimeMillis()
        var lastTime = wallStart
        var prevRx = 0L
        var prevTx = 0L
        var rxGrowSince = -1L
        var lastTxMark = 0L
        var lastProgress = wallStart
        var watchdogFired = false
        // The first sample reports zero rates. prevTx and prevRx start at 0, so its delta would be
        // the whole session total.
        var primed = true

        while (scope.isActive) {
            // This throws if the engine is gone while the loop is still active.
            val eng = service.engine!!
            val tx = eng.txBytes.get()
            val rx = eng.rxBytes.get()
            val now = System.currentTimeMillis()

            // Whenever txBytes changes, remember the time and the rxBytes value
            // at that moment.
            if (tx != rxGrowSince) {
                lastTxMark = rx
                rxGrowSince = tx
                lastProgress = now
            }

            // Each watchdog fires at most once per run, since watchdogFired is never reset.
            if (!watchdogFired) {
                // Watchdog A: txBytes is still 0 after 6s while rxBytes
                // reached 3000.
                val deadHandshake = tx == 0L && rx >= 3000L && now - wallStart >= 6000L
                // Watchdog B: txBytes unchanged for 45s while rxBytes grew
                // by at least 30000.
                val deadStack = tx > 0L && now - lastProgress >= 45000L && rx - lastTxMark >= 30000L
                if (deadHandshake || deadStack) {
                    watchdogFired = true
                    val wdKind = if (deadHandshake) "A" else "B"
                    // The reported stall length runs from the start for A and from the last
                    // txBytes change for B.
                    val wdSilent = if (deadHandshake) now - wallStart else now - lastProgress
                    service.mainHandler.post(
                        TunnelWatchdog(service, generation, wdKind, wdSilent),
                    )
                }
            }

            // A floor of 1 ms avoids dividing by zero, and negative deltas count as 0. For
            // example, 5000 bytes over 1250 ms gives 5000 / 1.25 = 4000 bytes per second.
            val elapsedMs = (now - lastTime).coerceAtLeast(1L)
            // rates: first sample 0, else deltas per second
            val downBps = if (primed) 0L else (((tx - prevTx).coerceAtLeast(0L)) / (elapsedMs / 1000.0)).toLong()
            val upBps = if (primed) 0L else (((rx - prevRx).coerceAtLeast(0L)) / (elapsedMs / 1000.0)).toLong()
            service.usageAccumulator.accumulate(tx, rx)
            val u = service.usageAccumulator
            // This reads under the same lock that accumulate holds, so the six totals come from
            // one update.
            val stats = synchronized(u) {
                UsageStats(u.todayDown, u.todayUp, u.monthDown, u.monthUp, u.allTimeDown, u.allTimeUp)
            }
            service.sendBroadcast(Intent("com.sylaren.android.TRAFFIC_UPDATE").apply {
                // Delivery is limited to this app's own package.
                setPackage(service.application.packageName)
                putExtra("down_bps", downBps)
                putExtra("up_bps", upBps)
                putExtra("today_down", stats.todayDownload)
                putExtra("today_up", stats.todayUpload)
                putExtra("month_down", stats.monthDownload)
                putExtra("month_up", stats.monthUpload)
                putExtra("alltime_down", stats.alltimeDownload)
                putExtra("alltime_up", stats.alltimeUpload)
            })
            prevRx = rx; prevTx = tx; lastTime = now; primed = false
            delay(1000L)
        }
    }
}
