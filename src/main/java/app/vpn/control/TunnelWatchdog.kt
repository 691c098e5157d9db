/*
 * Runs on the main thread after the traffic monitor posts it. It exits if the session it was made
 * for has ended. Otherwise it logs a compact snapshot of engine counters and the lwip thread's top
 * frame, and reports the stall. It then either restarts the tunnel from the saved start parameters
 * or tears the service down. service.startCount caps how many restarts happen before giving up.
 */
package app.vpn.control

import android.util.Log
import app.core.TelemetryClient
import com.sylaren.android.engine.LwipNative
import com.sylaren.android.service.SylaRenService

/**
 * Posted when the traffic monitor sees a stalled tunnel: logs the engine
 * state, reports it, then restarts the engine or gives up.
 */
internal class TunnelWatchdog(
    private val service: SylaRenService,
    private val generation: Int,
    private val kind: String,
    private val stalledMs: Long,
) : Runnable {
    override fun run() {
        // generation is the sessionId captured when the monitor started, so a newer session or a
        // stopped service makes this stall report stale.
        if (generation != service.sessionId || !service.running) return
        val eng = service.engine!!
        val stateStr =
            "r${if (eng.running) 1 else 0} s${if (LwipNative.stack === eng) 1 else 0} " +
                "t${if (eng.tunOutput != null) 1 else 0} g${eng.nativeHandle} " +
                "o${eng.droppedPackets.get()} w${eng.connectionCount.get()} " +
                "e${eng.pendingBytes.get()} d${eng.idleCount.get()} i${eng.rxBytes.get()}"
        // Top stack frame of the "lwip" thread, for the log.
        val lwipLoc = try {
            // Any failure here, such as a SecurityException from reading all stack traces, only
            // leaves the location null.
            Thread.getAllStackTraces().entries
                .firstOrNull { it.key.name == "lwip" }?.value
                ?.firstOrNull()?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" }
        } catch (e: Throwable) { null }
        // Two restarts are allowed: startCount 0 gives restart #1, 1 gives restart #2, and at 2
        // the watchdog gives up.
        val giveUp = service.startCount >= 2
        val action = if (giveUp) "giving up" else "restarting the engine (#${service.startCount + 1})"
        Log.e(
            "tunnelapp",
            "tunnel watchdog[$kind]: no output from lwIP for ${stalledMs}ms ($stateStr, lwip@$lwipLoc) -> $action",
        )
        // Report the stall; failures are ignored.
        try {
            // The detail text is cut to 64 characters after the optional location is appended.
            TelemetryClient.recordEvent(
                "tunnel_no_output", null, null, if (giveUp) "give_up" else "restart",
                ("$kind $stateStr" + if (lwipLoc != null) " @$lwipLoc" else "").take(64),
                service.startCount + 1, stalledMs,
            )
        } catch (e: Throwable) {}
        // With no saved StartParams the give-up branch runs even below the restart limit.
        val p = service.config
        if (!giveUp && p != null) {
            service.startCount++
            service.restartJob?.cancel()
            service.restartJob = null
            service.broadcastState("connecting")
            // The old engine is stopped and marked not running before establishTunnel builds the
            // new one.
            if (service.running) {
                try { service.engine?.stop() } catch (e: Throwable) {}
                service.running = false
            }
            service.establishTunnel(p.configJson, p.appPackages, p.appMode)
        } else {
            // teardown(-1) ends the session first, and ProcessRestartRunnable(0) is posted one
            // second later.
            service.teardown(-1)
            service.mainHandler.postDelayed(ProcessRestartRunnable(0), 1000L)
        }
    }
}
