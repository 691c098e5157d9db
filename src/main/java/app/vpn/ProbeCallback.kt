/*
 * Two-stage probe callback chosen by kind: a nonzero kind handles the connect result and, on
 * success, issues a read with a kind-0 callback that checks the reply. Both stages end through
 * LwipStack.finishProbe, so the shared done flag lets only the first outcome through.
 */
package app.vpn

import app.proxy.ProxyChannel
import app.tunnel.TunnelStream
import android.util.Log
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ProbeCallback(
    val done: AtomicBoolean,
    val ref: Ref.ObjectRef<ScheduledFuture<*>?>,
    val session: ProxyChannel,
    val stack: LwipStack,
    val callback: (Boolean) -> Unit,
    val kind: Int,
) : (Any?, Throwable?) -> Unit {
    override fun invoke(p1: Any?, p2: Throwable?) {
        when (kind) {
            0 -> {
            val response = p1 as ByteArray?
            val error = p2
            // The probe succeeds when the reply starts with "HTTP".
            val ok = error == null && response != null && response.size >= 4 &&
                response[0] == 'H'.code.toByte() && response[1] == 'T'.code.toByte() &&
                response[2] == 'T'.code.toByte() && response[3] == 'P'.code.toByte()
            Log.d("LwipStack", "probe ${if (ok) "OK" else "invalid response (${response?.size ?: 0}B)"}")
            LwipStack.finishProbe(done, ref, session, stack, callback, ok)
        }
        else -> {
            val newSession = p1 as TunnelStream?
            val error = p2
            if (error != null || newSession == null) {
                Log.w("LwipStack", "probe connect failed: ${error?.message}")
                LwipStack.finishProbe(done, ref, session, stack, callback, false)
            } else {
                // The read callback shares the same done flag and timeout reference, so a later
                // timeout is ignored.
                newSession.read(ProbeCallback(done, ref, session, stack, callback, 0))
            }
        }
        }
    }
}
