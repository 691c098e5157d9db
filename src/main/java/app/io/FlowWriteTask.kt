package app.io

import app.vpn.TcpRetryAction
import app.vpn.TunnelConnection
import java.net.DatagramPacket
import java.net.DatagramSocket

/** Sends one datagram of a direct UDP flow; a failing socket ends the flow (TcpRetryAction kind 2). */
class FlowWriteTask(
    val socket: DatagramSocket,
    val data: ByteArray,
    val connection: TunnelConnection,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            socket.send(DatagramPacket(data, data.size))
        } catch (t: Throwable) {
            if (!connection.closed) TcpRetryAction(connection, kind).invoke()
        }
    }
}
