package app.vpn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.nio.ByteBuffer
import javax.net.ssl.SSLContext

class HostSnifferTest {
    @Test
    fun namesFromTlsClientHelloAndHttpHost() {
        // A real ClientHello, as the JDK's TLS client sends it first.
        val engine = SSLContext.getDefault().createSSLEngine("Video.Example.com", 443).apply { useClientMode = true }
        val hello = ByteBuffer.allocate(engine.session.packetBufferSize)
        engine.wrap(ByteBuffer.allocate(0), hello)
        val record = hello.array().copyOf(hello.position())
        assertEquals("video.example.com", HostSniffer.sniff(record))
        // Cut before its extensions end: no name yet.
        assertNull(HostSniffer.sniff(record.copyOf(60)))
        assertEquals("news.example.org", HostSniffer.sniff("GET / HTTP/1.1\r\nUser-Agent: x\r\nhost: news.example.org:8080\r\n\r\n".toByteArray()))
        assertNull(HostSniffer.sniff("SSH-2.0-OpenSSH_9.2\r\n".toByteArray()))
    }
}
