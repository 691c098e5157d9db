package app.actions

import android.util.Log
import app.mux.MuxClient
import app.net.CancellableTask
import app.vpn.LwipTcpConnection

/**
 * Results applied on the stack thread. Kind 4: a TCP flow's direct connect (target the flow,
 * callback the socket). Kind 5: a failed write on a mux connection (target the client, callback
 * the writer's error callback), which closes the connection.
 */
class AbortAction(val target: Any?, val callback: Any?, val error: Throwable?, val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (kind == 4) {
            val conn = target as LwipTcpConnection
            val socket = callback as CancellableTask
            conn.directConnecting = false
            if (conn.closed) {
                socket.close()
            } else if (error != null) {
                Log.w("LwipTCP", "direct connect ${conn.remoteHost}:${conn.remotePort} failed: ${error.message}")
                socket.close()
                conn.abort()
            } else {
                conn.directConn = socket
                conn.schedulePolling()
            }
        } else if (error != null) {
            (callback as (Throwable) -> Any?)(error)
            (target as MuxClient).close()
        }
        return Unit
    }
}
