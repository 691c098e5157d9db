package net

import java.net.InetSocketAddress
import java.net.Socket

/** Round trip to a VPN server, measured as the time a TCP connect to its port 443 takes. */
object LatencyProbe {
    /** Milliseconds, or 9999 when the server can't be reached within 3 s. */
    fun measure(host: String): Int = try {
        Socket().use { socket ->
            val start = System.nanoTime()
            socket.connect(InetSocketAddress(host, 443), 3000)
            ((System.nanoTime() - start) / 1_000_000).toInt()
        }
    } catch (e: Exception) {
        9999
    }
}
