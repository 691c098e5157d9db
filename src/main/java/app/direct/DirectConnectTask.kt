package app.direct

import app.net.CancellableTask
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Opens the socket of a CancellableTask: protected from the VPN before it connects, so its packets
 * do not loop back into the tunnel. callback(null) once connected, callback(error) otherwise.
 */
class DirectConnectTask(
    val connection: CancellableTask,
    val callback: (Throwable?) -> Any?,
    val host: String,
    val port: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        val socket = Socket()
        try {
            if (!connection.vpnService.protect(socket)) throw java.io.IOException("protect failed")
            socket.tcpNoDelay = true
            socket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
            connection.socket = socket
            connection.input = socket.getInputStream()
            connection.output = socket.getOutputStream()
            // A close that came while connecting wins: the new socket is dropped.
            if (connection.cancelled) throw java.io.IOException("cancelled")
        } catch (t: Throwable) {
            try { socket.close() } catch (e: Throwable) {}
            callback(t)
            return
        }
        callback(null)
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 10_000
    }
}
