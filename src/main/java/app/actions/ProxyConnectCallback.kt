package app.actions

import android.util.Log
import app.proxy.ProxyChannel
import app.tunnel.TunnelStream
import app.vpn.LwipTcpConnection
import app.vpn.TcpRecvAction

/**
 * Kind 4: the result of a TCP flow's proxy connect, applied on the stack thread. The data sent
 * with the request is acknowledged to lwIP here, which re-opens the flow's receive window.
 */
class ProxyConnectCallback(val connection: LwipTcpConnection, val kind: Int, val channel: ProxyChannel) :
    (TunnelStream?, Throwable?) -> Unit {
    override fun invoke(stream: TunnelStream?, error: Throwable?) {
        connection.stack.post {
            val conn = connection
            if (conn.opening === channel) conn.opening = null
            conn.connecting = false
            if (conn.closed) {
                channel.close()
            } else if (stream == null || error != null) {
                Log.w("LwipTCP", "proxy connect ${conn.remoteHost}:${conn.remotePort} failed: ${error?.message}")
                conn.abort()
            } else {
                conn.proxyConn = stream
                TcpRecvAction(conn, null, channel.firstData?.size ?: 0).invoke()
                conn.schedulePolling()
            }
        }
    }
}
