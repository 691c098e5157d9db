/*
 * Runs a REALITY handshake through ProxyChannel against a local VPN server twice. With the
 * server's own public key it must complete without error. With a freshly generated key it must
 * fail with the client's verification error. The connect callback's exception goes through a
 * CompletableFuture so the test thread can wait on it.
 */
package app.vpn

import android.net.VpnService
import app.proxy.ProxyChannel
import app.reality.RealityKeys
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.vpn.VpnServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RealityHandshakeTest {
    @Test
    fun handshakeFailsAgainstAServerWithTheWrongKey() {
        val keys = VpnServer.Keys.fromProperties()
        // Port 0 lets the server pick a free port, read back through port(); use closes the server
        // after both attempts.
        VpnServer(keys, InetSocketAddress(InetAddress.getByName("vpn-de.example"), 0)).use { server ->
            val service = Robolectric.buildService(VpnService::class.java).get()
            fun connect(publicKey: ByteArray): Throwable? {
                val config = TunnelConfig("vpn-de.example", server.port(), m6.Crypto.hexToBytes("c6bfa667401f4b38b4de69412b63245e"),
                    "xtls-rprx-vision", "www.example.com", publicKey, m6.Crypto.hexToBytes("e3da896479244ab1"), "chrome")
                val result = CompletableFuture<Throwable?>()
                ProxyChannel(config, service, Executors.newCachedThreadPool()).connect("127.0.0.5", 80, null) { _, e -> result.complete(e) }
                // get waits at most 10 s and throws on timeout, so a handshake that never finishes
                // fails the test.
                return result.get(10, TimeUnit.SECONDS)
            }
            // The key from the properties is URL-safe Base64, decoded into the raw bytes the
            // config takes.
            assertNull(connect(Base64.getUrlDecoder().decode(keys.publicKey())))
            // Another key: the server cannot read the client's proof and answers as an ordinary site.
            val error = connect(RealityKeys.publicKey(RealityKeys.newPrivateKey()))
            assertTrue(error?.message.orEmpty().contains("REALITY: server not verified"))
        }
    }
}
