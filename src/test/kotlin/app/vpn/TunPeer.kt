/*
 * Builds raw IPv4 packets byte by byte and parses replies at fixed offsets, assuming 20-byte IP
 * headers without options. packet() frames any segment and fills both checksums; udp() and the
 * inner Tcp class build their own headers and hand them to it. Each reader loops on tun.receive,
 * skipping packets of other protocols or ports until its deadline. Tcp keeps seq and ack as its
 * only connection state, so connect must come before send and readToEnd.
 */
package app.vpn

import standin.tun.TunDevice
import java.io.ByteArrayOutputStream
import java.net.InetAddress

/**
 * The app side of a TUN device in tests: writes IPv4 TCP/UDP packets into it as an app's traffic
 * and reads the engine's answers, with just enough TCP (handshake, in-order data, ACKs, FIN) for
 * one request and its response.
 */
class TunPeer(private val tun: TunDevice, private val src: String = "10.8.0.2") {

    /**
     * Internet checksum: sums big-endian 16-bit words, padding an odd last byte with zero,
     * starting from initial so a pseudo-header sum can be included. Carries are folded back in and
     * the ones' complement is returned. Example: words 0x4500 and 0xff00 sum to 0x14400, fold to
     * 0x4401, and give 0xbbfe.
     */
    private fun checksum(b: ByteArray, off: Int, len: Int, initial: Long = 0): Int {
        var sum = initial
        var i = 0
        while (i < len) {
            sum += ((b[off + i].toInt() and 0xff) shl 8) or (if (i + 1 < len) b[off + i + 1].toInt() and 0xff else 0)
            i += 2
        }
        while (sum shr 16 != 0L) sum = (sum and 0xffff) + (sum shr 16)
        return (sum.inv() and 0xffff).toInt()
    }

    fun packet(protocol: Int, dst: String, segment: ByteArray): ByteArray {
        val p = ByteArray(20 + segment.size)
        // Sets version 4 with a 5-word header, the big-endian total length, a TTL of 64 and the
        // protocol. The identification, flags and checksum bytes stay zero, so the header checksum
        // below is computed over zeroed checksum bytes.
        p[0] = 0x45; p[2] = (p.size shr 8).toByte(); p[3] = p.size.toByte(); p[8] = 64; p[9] = protocol.toByte()
        InetAddress.getByName(src).address.copyInto(p, 12)
        InetAddress.getByName(dst).address.copyInto(p, 16)
        segment.copyInto(p, 20)
        checksum(p, 0, 20).let { p[10] = (it shr 8).toByte(); p[11] = it.toByte() }
        // The pseudo-header sum starts as protocol plus segment length; the loop adds the source
        // and destination addresses word by word.
        var pseudo = protocol.toLong() + segment.size
        for (i in 12 until 20 step 2) pseudo += ((p[i].toInt() and 0xff) shl 8) or (p[i + 1].toInt() and 0xff)
        // The transport checksum sits at offset 16 of a TCP header and offset 6 of a UDP one.
        // Neither builder writes those bytes, so they are zero while being summed.
        val at = 20 + if (protocol == 6) 16 else 6
        checksum(p, 20, segment.size, pseudo).let { p[at] = (it shr 8).toByte(); p[at + 1] = it.toByte() }
        return p
    }

    fun udp(srcPort: Int, dst: String, dstPort: Int, data: ByteArray) {
        val u = ByteArray(8 + data.size)
        // The UDP length counts the 8-byte header, so 4 bytes of data give 12.
        u[0] = (srcPort shr 8).toByte(); u[1] = srcPort.toByte(); u[2] = (dstPort shr 8).toByte(); u[3] = dstPort.toByte()
        u[4] = (u.size shr 8).toByte(); u[5] = u.size.toByte()
        data.copyInto(u, 8)
        tun.send(packet(17, dst, u))
    }

    /** The payload of the next UDP datagram to srcPort, or null. */
    fun receiveUdp(srcPort: Int, timeoutMs: Long): ByteArray? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            val p = tun.receive(end - System.currentTimeMillis()) ?: return null
            // Matches on the destination port only, at offset 22 after the fixed IP header. Any
            // other packet read here is consumed and dropped.
            if (p[9].toInt() != 17 || u16(p, 22) != srcPort) continue
            // The payload runs from offset 28 to 20 plus the UDP length read at offset 24.
            return p.copyOfRange(28, 20 + u16(p, 24))
        }
        return null
    }

    inner class Tcp(private val srcPort: Int, private val dst: String, private val dstPort: Int) {
        private var seq = 1000L
        private var ack = 0L

        private fun segment(flags: Int, data: ByteArray = ByteArray(0)) {
            val t = ByteArray(20 + data.size)
            t[0] = (srcPort shr 8).toByte(); t[1] = srcPort.toByte(); t[2] = (dstPort shr 8).toByte(); t[3] = dstPort.toByte()
            // Writes seq and ack as 32-bit big-endian values taken from the Long counters.
            for (i in 0 until 4) { t[4 + i] = (seq shr (24 - 8 * i)).toByte(); t[8 + i] = (ack shr (24 - 8 * i)).toByte() }
            // 0x50 is a data offset of 5 words, so the header has no options. The window is set to
            // the largest 16-bit value.
            t[12] = 0x50; t[13] = flags.toByte(); t[14] = 0xff.toByte(); t[15] = 0xff.toByte()
            data.copyInto(t, 20)
            tun.send(packet(6, dst, t))
        }

        /** The next TCP segment of this connection: flags, sequence number, payload. */
        private fun next(timeoutMs: Long): Triple<Int, Long, ByteArray>? {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                val p = tun.receive(end - System.currentTimeMillis()) ?: return null
                // Only segments from the remote port to this local port count; anything else read
                // here is discarded.
                if (p[9].toInt() != 6 || u16(p, 20) != dstPort || u16(p, 22) != srcPort) continue
                // The header length is the data-offset nibble at offset 32 times 4. The payload
                // ends at the IP total length, not at the array's end.
                val hl = ((p[32].toInt() shr 4) and 0xf) * 4
                return Triple(p[33].toInt() and 0xff, u32(p, 24), p.copyOfRange(20 + hl, u16(p, 2)))
            }
            return null
        }

        fun connect(timeoutMs: Long = 5000): Boolean {
            segment(SYN)
            val synAck = next(timeoutMs) ?: return false
            // Both SYN and ACK must be set; a reset or a bare SYN makes connect return false.
            if (synAck.first and (SYN or ACK) != SYN or ACK) return false
            // The SYN uses up one sequence number, and so does the peer's SYN, so ack is the
            // reply's sequence number plus 1.
            seq++
            ack = synAck.second + 1
            segment(ACK)
            return true
        }

        fun send(data: ByteArray) {
            segment(PSH or ACK, data)
            // No acknowledgement is awaited; seq simply moves past the bytes sent.
            seq += data.size
        }

        /** Everything the other side sends until its FIN (or a reset, or the timeout). */
        fun readToEnd(timeoutMs: Long): ByteArray {
            val out = ByteArrayOutputStream()
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                val (flags, s, data) = next(end - System.currentTimeMillis()) ?: break
                if (flags and RST != 0) break
                // Only data starting exactly at ack is kept. Out-of-order or repeated segments are
                // not written, but they are still acknowledged below with the current ack.
                if (s == ack && data.isNotEmpty()) { out.write(data); ack += data.size }
                // A FIN counts only once all data before it has arrived. Its sequence number is
                // then consumed, this side answers with ACK and its own FIN, and reading stops.
                if (flags and FIN != 0 && s + data.size == ack) { ack++; segment(ACK or FIN); seq++; break }
                if (data.isNotEmpty()) segment(ACK)
            }
            return out.toByteArray()
        }
    }

    companion object {
        const val FIN = 1
        const val SYN = 2
        const val RST = 4
        const val PSH = 8
        const val ACK = 16

        fun u16(b: ByteArray, p: Int) = ((b[p].toInt() and 0xff) shl 8) or (b[p + 1].toInt() and 0xff)
        /**
         * Joins two 16-bit reads into an unsigned 32-bit value held in a Long, so sequence numbers
         * above 2^31 stay positive.
         */
        fun u32(b: ByteArray, p: Int) = (u16(b, p).toLong() shl 16) or u16(b, p + 2).toLong()
    }
}
