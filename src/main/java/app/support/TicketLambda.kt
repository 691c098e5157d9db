package app.support

import app.mux.MuxClient
import app.mux.MuxStream
import app.tunnel.TunnelStream
import app.vpn.TcpRetryAction
import app.vpn.TunnelConnection
import app.actions.ActionLambda

/**
 * Two-argument callbacks of the UDP path: kind 6 gives a UDP flow its mux stream (or ends the
 * flow), kind 7 is a mux connection's handshake result, kind 8 passes raw bytes (Vision's direct
 * copy) to a TunnelStream.
 */
class TicketLambda(val target: Any?, val kind: Int) : tb.e_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            6 -> {
                val conn = target as TunnelConnection
                val stream = p1 as MuxStream?
                if (stream == null || p2 != null) {
                    TcpRetryAction(conn, 3).invoke()
                } else if (conn.closed) {
                    stream.close()
                } else {
                    conn.muxStream = stream
                    conn.connecting = false
                    stream.onData = { data -> ActionLambda(conn, 9, data).invoke() }
                    stream.onClose = { TcpRetryAction(conn, 1).invoke() }
                    while (conn.pending.isNotEmpty()) conn.send(conn.pending.removeFirst())
                }
            }
            7 -> {
                val client = target as MuxClient
                val error = p2 as Throwable?
                client.executor.post {
                    if (error == null && p1 != null) client.onConnected() else client.close()
                }
            }
            else -> (target as TunnelStream).onReceived(p1 as ByteArray?, p2 as Throwable?)
        }
        return Unit
    }
}
