package app.mux

import app.actions.ActionLambda
import app.actions.LambdaBundle
import app.error.AppException
import app.transport.FlowResource
import app.vpn.LwipStack
import app.vpn.TunnelConfig
import java.util.concurrent.ScheduledFuture

/**
 * One REALITY + VLESS connection with the Mux command, carrying the UDP flows (XUDP). Frames from
 * the server are decoded on the stack thread by ActionLambda kind 11; state changes happen there
 * too. A connection without streams for a minute is closed.
 */
class MuxClient(val stack: LwipStack, val config: TunnelConfig) {
    @Volatile var closed = false
    var ready = false
    var connecting = false
    var nextStreamId = 1
    val streams = HashMap<Int, MuxStream>()
    val pendingCallbacks = ArrayList<(Throwable?) -> Unit>()
    var transport: FlowResource? = null
    val rxBuffer = RxBuffer()
    val executor: LwipStack get() = stack
    private var idleClose: ScheduledFuture<*>? = null

    class RxBuffer {
        var data = ByteArray(0)
        var offset = 0
    }

    fun onStreamAdded() {
        idleClose?.cancel(false)
        idleClose = null
    }

    fun onStreamRemoved() {
        if (streams.isEmpty() && !closed) idleClose = stack.schedule(IDLE_MS) { if (streams.isEmpty()) close() }
    }

    /** Called on the stack thread once the connection is up: opens the waiting streams and starts reading. */
    fun onConnected() {
        connecting = false
        if (closed) return
        ready = true
        readLoop()
        val waiting = ArrayList(pendingCallbacks)
        pendingCallbacks.clear()
        waiting.forEach { it(null) }
    }

    private fun readLoop() {
        val stream = transport?.stream ?: return
        stream.read { data, error ->
            if (data != null) {
                stack.post(ActionLambda(this, 11, data))
                readLoop()
            } else {
                stack.post { close() }
            }
        }
    }

    /** A failed write closes the whole connection (LambdaBundle kind 6, AbortAction kind 5). */
    fun write(frame: ByteArray, callback: (Throwable?) -> Any?) {
        val stream = transport?.stream
        if (closed || stream == null) {
            callback(AppException("mux client closed", 0))
            return
        }
        stream.write(frame, LambdaBundle(this, 6, callback))
    }

    /** Ends every stream and fails every stream still waiting for the connection. */
    fun close() {
        if (closed) return
        closed = true
        ready = false
        connecting = false
        idleClose?.cancel(false)
        transport?.close()
        val open = ArrayList(streams.values)
        streams.clear()
        for (s in open) {
            if (s.closed) continue
            s.closed = true
            s.onClose?.invoke()
        }
        val waiting = ArrayList(pendingCallbacks)
        pendingCallbacks.clear()
        waiting.forEach { it(AppException("mux client closed", 0)) }
    }

    private companion object {
        const val IDLE_MS = 60_000L
    }
}
