/*
 * Timeout path of a probe: it reports failure through finishProbe, and if a reply has already
 * finished the probe, the done flag makes it a no-op.
 */
package app.vpn

import app.proxy.ProxyChannel
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ProbeFinisher(
    val done: AtomicBoolean,
    val ref: Ref.ObjectRef<ScheduledFuture<*>?>,
    val session: ProxyChannel,
    val stack: LwipStack,
    val callback: (Boolean) -> Unit,
) : Runnable {
    override fun run() {
        LwipStack.finishProbe(done, ref, session, stack, callback, false)
    }
}
