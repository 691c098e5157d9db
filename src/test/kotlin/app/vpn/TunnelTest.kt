/*
 * Drives SylaRenService end to end. Each test starts the service with a VLESS config aimed at a
 * local VpnServer, then acts as an app through TunPeer on the TUN device the service opened. A
 * loopback HttpServer answers with the Host header it received. The server's relayed list records
 * each destination it carried, so tests tell proxied traffic from direct traffic by what that list
 * holds.
 */
package app.vpn

import android.content.Intent
import com.sun.net.httpserver.HttpServer
import com.sylaren.android.service.SylaRenService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.tun.TunDevice
import standin.vpn.VpnServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A connected tunnel: SylaRenService started with a VLESS + REALITY config for the stand-in
 * server, an app's packets written into the TUN stand-in. Needs the hosts file (vpn-de.example,
 * probe.vpn-service.example) and, for the probe's port 80, root.
 */
@RunWith(RobolectricTestRunner::class)
class TunnelTest {
    private val keys = VpnServer.Keys.fromProperties()
    private val server = VpnServer(keys, InetSocketAddress(InetAddress.getByName("vpn-de.example"), 0))
    /**
     * Port 0 makes both servers pick free ports, which the tests read back through
     * web.address.port and server.port().
     */
    private val web = HttpServer.create(InetSocketAddress("127.0.0.5", 0), 0)
    private lateinit var service: SylaRenService

    @Before
    fun setUp() {
        // The service's start-up probe goes to this host, and one test waits for that probe to be
        // relayed.
        server.startProbeResponder("probe.vpn-service.example")
        web.createContext("/") { ex ->
            val body = "hello from ${ex.requestHeaders.getFirst("Host")}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
    }

    @After
    fun tearDown() {
        // tearDown relies on connect() having run, since service is lateinit and every test
        // connects first.
        service.onStartCommand(Intent(SylaRenService.ACTION_DISCONNECT), 0, 2)
        server.close()
        web.stop(0)
    }

    /** Starts the service as the app does, with the given routing rules; the app's side of its TUN device. */
    private fun connect(rules: String): TunPeer {
        // The id, public key, short id and server name must match what the server was built with,
        // or the handshake fails. The rules are spliced into the routing array as given, so an
        // empty string means no rules.
        val config = """{"outbounds":[{"tag":"proxy","protocol":"vless","settings":{"vnext":[{"address":"vpn-de.example",
            "port":${server.port()},"users":[{"id":"c6bfa667-401f-4b38-b4de-69412b63245e","encryption":"none","flow":"xtls-rprx-vision"}]}]},
            "streamSettings":{"network":"tcp","security":"reality","realitySettings":{"publicKey":"${keys.publicKey()}",
            "shortId":"e3da896479244ab1","serverName":"www.example.com","fingerprint":"chrome"}}},
            {"tag":"direct","protocol":"freedom"}],"routing":{"domainStrategy":"AsIs","rules":[$rules]}}"""
        service = Robolectric.buildService(SylaRenService::class.java).create().get()
        // The service is created and then started with the config in an intent. TunDevice.last()
        // is read afterwards as the device this start opened.
        service.onStartCommand(Intent(SylaRenService.ACTION_START).putExtra(SylaRenService.EXTRA_CONFIG_JSON, config), 0, 1)
        return TunPeer(TunDevice.last())
    }

    private fun get(peer: TunPeer, port: Int, host: String): String {
        // The local port is derived from the port argument, so each call's connection gets its own
        // source port.
        val tcp = peer.Tcp(40000 + port % 1000, "127.0.0.5", web.address.port)
        assertTrue(tcp.connect())
        tcp.send("GET / HTTP/1.1\r\nHost: $host\r\nConnection: close\r\n\r\n".toByteArray())
        // Connection: close makes the web server end the response, and readToEnd returns on that
        // FIN.
        return String(tcp.readToEnd(15_000))
    }

    @Test
    fun httpRequestComesBackThroughTheServer() {
        val peer = connect("")
        assertTrue(get(peer, 1, "site.example").endsWith("hello from site.example"))
        // The server recorded the web server's address, so the request went through the tunnel.
        assertTrue(server.relayed.contains("tcp 127.0.0.5:${web.address.port}"))
        // The start-up probe went the same way (on its own thread, so it may come after the request).
        val until = System.currentTimeMillis() + 8_000
        // Polls every 20 ms for up to 8 s, since the probe runs on its own thread.
        while (!server.relayed.contains("tcp probe.vpn-service.example:80") && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(server.relayed.contains("tcp probe.vpn-service.example:80"))
    }

    @Test
    fun domainRoutedDirectSkipsTheServer() {
        val peer = connect("""{"type":"field","domain":["domain:direct.example"],"outboundTag":"direct"}""")
        assertTrue(get(peer, 2, "www.direct.example").endsWith("hello from www.direct.example"))
        // No relay to the web server's address means the direct rule matched on the host the
        // request named, even though the connection was made to an address.
        assertTrue(server.relayed.none { it.startsWith("tcp 127.0.0.5") })
    }

    @Test
    fun udpDatagramRoundTripsOverMux() {
        val echo = DatagramSocket(InetSocketAddress("127.0.0.5", 0))
        // The echo thread answers one datagram with pong: prefixed, then ends.
        Thread {
            val buf = ByteArray(2048)
            val p = DatagramPacket(buf, buf.size)
            echo.receive(p)
            echo.send(DatagramPacket("pong:".toByteArray() + buf.copyOf(p.length), 5 + p.length, p.socketAddress))
        }.start()
        val peer = connect("")
        peer.udp(5353, "127.0.0.5", echo.localPort, "ping".toByteArray())
        // The reply must come back through the TUN device to the app's source port.
        assertEquals("pong:ping", peer.receiveUdp(5353, 10_000)?.let { String(it) })
        // A udp entry in relayed shows the datagram crossed the server rather than going direct.
        assertTrue(server.relayed.contains("udp 127.0.0.5:${echo.localPort}"))
        echo.close()
    }
}
