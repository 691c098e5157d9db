package app.tunnel

import app.actions.BinaryDispatch
import app.error.AppException
import app.reality.RealityRecordLayer
import app.support.TicketLambda
import app.vpn.FilterRules
import app.vpn.TunnelConfig
import java.io.ByteArrayOutputStream
import java.security.SecureRandom

/**
 * A VLESS stream over a REALITY connection. open() sends the request header (version 0, user id,
 * addons naming the flow, command, and for TCP the target) with the first payload; the response
 * header (version, addons) is taken off the first bytes read.
 *
 * With the xtls-rprx-vision flow the first packets each way are framed and padded: a block is
 * command (0 continue, 1 end, 2 direct) | content length u16 | padding length u16 | content |
 * padding, and the first block each way starts with the user id. Padding ends once the inner
 * traffic shows what it is: when it is TLS 1.3, the block carrying the first inner application
 * record says "direct", after which that direction's bytes go raw over the socket, the inner TLS
 * being protection enough; otherwise "end", after which they go on as plain records.
 */
class TunnelStream(val layer: RealityRecordLayer, val config: TunnelConfig) {
    @Volatile var closed = false
    private val vision = config.flow == VISION
    private val userId = config.uidBytes
    // What the inner traffic turned out to be (seen in both directions).
    private var packetsToFilter = 8
    private var isTls = false
    private var isTls12OrAbove = false
    private var enableXtls = false
    private var remainingServerHello = 0
    // Writing
    private var userIdSent = false
    private var writePadding = vision
    private var writeDirect = false
    // Reading
    private var responseHeader = ByteArray(0)
    private var headerDone = false
    private var readPadding = vision
    private var readDirect = false
    private var remainingCommand = -1
    private var remainingContent = -1
    private var remainingPadding = -1
    private var currentCommand = 0
    private var readCallback: ((ByteArray?, Throwable?) -> Any?)? = null

    /** Sends the request: command 1 (TCP) to host:port, or 3 (Mux) with no target. */
    fun open(command: Int, host: String, port: Int, firstData: ByteArray?, callback: (Throwable?) -> Any?) {
        val header = ByteArrayOutputStream()
        header.write(0)
        header.write(userId)
        if (vision) {
            val flow = VISION.toByteArray()
            header.write(flow.size + 2); header.write(0x0a); header.write(flow.size); header.write(flow)
        } else {
            header.write(0)
        }
        header.write(command)
        if (command != COMMAND_MUX) {
            header.write(port shr 8); header.write(port)
            val v4 = if (host.contains(':')) null else FilterRules.parseIpv4(host)
            val v6 = if (host.contains(':')) FilterRules.parseIpv6(host) else null
            when {
                v4 != null -> { header.write(1); for (s in 24 downTo 0 step 8) header.write((v4 shr s).toInt()) }
                v6 != null -> { header.write(3); header.write(v6) }
                else -> { val name = host.toByteArray(); header.write(2); header.write(name.size); header.write(name) }
            }
        }
        send(header.toByteArray(), firstData ?: ByteArray(0), callback)
    }

    fun write(data: ByteArray, callback: (Throwable?) -> Any?) {
        if (closed) {
            callback(AppException("stream closed", 0))
            return
        }
        send(ByteArray(0), data, callback)
    }

    @Synchronized
    private fun send(prefix: ByteArray, data: ByteArray, callback: (Throwable?) -> Any?) {
        if (writeDirect) return layer.writeRaw(data, callback)
        if (!writePadding) return layer.write(prefix + data, callback)
        filterTls(data)
        val out = ByteArrayOutputStream()
        out.write(prefix)
        val chunks = if (data.isEmpty()) listOf(data) else data.indices.step(MAX_BLOCK).map { data.copyOfRange(it, minOf(data.size, it + MAX_BLOCK)) }
        var longPadding = isTls
        var switchToDirect = false
        for ((i, chunk) in chunks.withIndex()) {
            val last = i == chunks.size - 1
            if (isTls && chunk.size >= 6 && chunk[0].toInt() == 0x17 && chunk[1].toInt() == 3 && chunk[2].toInt() == 3 && completeRecords(data)) {
                if (enableXtls) switchToDirect = true
                out.write(pad(chunk, if (!last) CONTINUE else if (enableXtls) DIRECT else END, true))
                writePadding = false
                longPadding = false
                continue
            } else if (!isTls12OrAbove && packetsToFilter <= 1) {
                // Not TLS 1.2 or above within the first packets: padding ends here, the rest goes as it is.
                writePadding = false
                out.write(pad(chunk, END, longPadding))
                for (rest in chunks.drop(i + 1)) out.write(rest)
                break
            }
            out.write(pad(chunk, if (last && !writePadding) (if (enableXtls) DIRECT else END) else CONTINUE, longPadding))
        }
        layer.write(out.toByteArray(), callback)
        if (switchToDirect) writeDirect = true
    }

    private fun pad(content: ByteArray, command: Int, longPadding: Boolean): ByteArray {
        val seed = config.settings
        var padding = if (content.size < seed[0] && longPadding) random.nextInt(seed[1]) + seed[2] - content.size
            else random.nextInt(seed[3])
        padding = padding.coerceIn(0, BUFFER_SIZE - 21 - content.size)
        val out = ByteArrayOutputStream(21 + content.size + padding)
        if (!userIdSent) { out.write(userId); userIdSent = true }
        out.write(command)
        out.write(content.size shr 8); out.write(content.size)
        out.write(padding shr 8); out.write(padding)
        out.write(content)
        out.write(ByteArray(padding))
        return out.toByteArray()
    }

    /** Whether data is whole TLS application records. */
    private fun completeRecords(data: ByteArray): Boolean {
        var p = 0
        while (p + 5 <= data.size) {
            if (data[p].toInt() != 0x17 || data[p + 1].toInt() != 3 || data[p + 2].toInt() != 3) return false
            p += 5 + (((data[p + 3].toInt() and 0xff) shl 8) or (data[p + 4].toInt() and 0xff))
        }
        return p == data.size
    }

    /** Looks for the inner TLS ClientHello and ServerHello in the first packets of either direction. */
    @Synchronized
    private fun filterTls(data: ByteArray) {
        if (packetsToFilter <= 0) return
        packetsToFilter--
        if (data.size >= 6 && data[0].toInt() == 0x16 && data[1].toInt() == 3) {
            if (data[2].toInt() == 3 && data[5].toInt() == 2) {
                remainingServerHello = (((data[3].toInt() and 0xff) shl 8) or (data[4].toInt() and 0xff)) + 5
                isTls12OrAbove = true
                isTls = true
            } else if (data[5].toInt() == 1) {
                isTls = true
            }
        }
        if (remainingServerHello > 0) {
            val end = minOf(remainingServerHello, data.size)
            remainingServerHello -= data.size
            val hello = data.copyOf(end)
            if ((0..end - TLS13_VERSION.size).any { i -> TLS13_VERSION.indices.all { hello[i + it] == TLS13_VERSION[it] } }) {
                enableXtls = true
                packetsToFilter = 0
            } else if (remainingServerHello <= 0) {
                packetsToFilter = 0
            }
        }
    }

    /** One read: callback(data, null), (null, null) at the end of the stream, or (null, error). */
    fun read(callback: (ByteArray?, Throwable?) -> Any?) {
        readCallback = callback
        readNext()
    }

    private fun readNext() {
        if (closed) return deliver(null, null)
        if (readDirect) layer.readBuffered(TicketLambda(this, 8)) else layer.readMore(BinaryDispatch(this, 7, null))
    }

    /** Bytes from the connection (BinaryDispatch kind 7, TicketLambda kind 8). */
    fun onReceived(data: ByteArray?, error: Throwable?) {
        if (data == null || error != null) return deliver(null, error)
        var d = data
        if (!headerDone) {
            responseHeader += d
            if (responseHeader.size < 2 || responseHeader.size < 2 + (responseHeader[1].toInt() and 0xff)) return readNext()
            if (responseHeader[0].toInt() != 0) return deliver(null, AppException("bad VLESS response version ${responseHeader[0]}", 0))
            d = responseHeader.copyOfRange(2 + (responseHeader[1].toInt() and 0xff), responseHeader.size)
            headerDone = true
            responseHeader = ByteArray(0)
        }
        var switchToDirect = false
        if (readPadding && !readDirect) {
            d = unpad(d)
            when {
                remainingContent > 0 || remainingPadding > 0 || currentCommand == CONTINUE -> {}
                currentCommand == END -> readPadding = false
                currentCommand == DIRECT -> { readPadding = false; switchToDirect = true }
                else -> return deliver(null, AppException("unknown Vision command $currentCommand", 0))
            }
        }
        filterTls(d)
        if (switchToDirect) readDirect = true
        if (d.isEmpty()) readNext() else deliver(d, null)
    }

    private fun unpad(b: ByteArray): ByteArray {
        var p = 0
        if (remainingCommand == -1 && remainingContent == -1 && remainingPadding == -1) {
            if (b.size < 21 || !b.copyOf(16).contentEquals(userId)) return b
            p = 16
            remainingCommand = 5
        }
        val out = ByteArrayOutputStream()
        while (p < b.size) {
            if (remainingCommand > 0) {
                val v = b[p++].toInt() and 0xff
                when (remainingCommand) {
                    5 -> currentCommand = v
                    4 -> remainingContent = v shl 8
                    3 -> remainingContent = remainingContent or v
                    2 -> remainingPadding = v shl 8
                    1 -> remainingPadding = remainingPadding or v
                }
                remainingCommand--
            } else if (remainingContent > 0) {
                val n = minOf(remainingContent, b.size - p)
                out.write(b, p, n)
                p += n
                remainingContent -= n
            } else if (remainingPadding > 0) {
                val n = minOf(remainingPadding, b.size - p)
                p += n
                remainingPadding -= n
            }
            if (remainingCommand <= 0 && remainingContent == 0 && remainingPadding == 0) {
                if (currentCommand == CONTINUE) {
                    remainingCommand = 5
                } else {
                    remainingCommand = -1; remainingContent = -1; remainingPadding = -1
                    out.write(b, p, b.size - p)
                    break
                }
            }
        }
        return out.toByteArray()
    }

    private fun deliver(data: ByteArray?, error: Throwable?) {
        val cb = readCallback ?: return
        readCallback = null
        cb(data, error)
    }

    fun close() {
        closed = true
        layer.close()
    }

    companion object {
        const val VISION = "xtls-rprx-vision"
        const val COMMAND_TCP = 1
        const val COMMAND_MUX = 3
        const val CONTINUE = 0
        const val END = 1
        const val DIRECT = 2
        const val BUFFER_SIZE = 8192
        const val MAX_BLOCK = BUFFER_SIZE - 21
        private val TLS13_VERSION = byteArrayOf(0x00, 0x2b, 0x00, 0x02, 0x03, 0x04)
        private val random = SecureRandom()
    }
}
