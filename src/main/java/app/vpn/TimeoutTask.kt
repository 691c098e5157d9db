package app.vpn

import com.sylaren.android.engine.LwipNative

/**
 * Kind 0 drives the lwIP timers, and only while the engine runs. Any other kind sweeps UDP
 * sessions, removing through the iterator so the map can shrink while it is walked.
 */
internal class TimeoutTask(val engine: LwipStack, val kind: Int) : Function0<Unit> {
    override public fun invoke() {
        when (kind) {
            0 -> { if (engine.running) LwipNative.nativeCheckTimeouts() }
            // Drops sessions that are closed or idle for more than a minute.
            else -> { val now = System.currentTimeMillis(); val it = engine.udpSessions.entries.iterator(); while (it.hasNext()) { val e = it.next(); if (e.value.closed || now - e.value.lastActive > 60000) { e.value.close(); it.remove() } } }
        }
    }
}
