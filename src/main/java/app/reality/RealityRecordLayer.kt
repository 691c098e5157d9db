package app.reality

import app.actions.BinaryDispatch
import app.aead.CryptoHelper
import app.error.AppException
import app.net.CancellableTask
import app.record.RecordValue
import app.support.TicketLambda

/**
 * TLS 1.3 application records (RFC 8446 5.2) over a REALITY connection once its handshake is done:
 * AES-128-GCM with the nonce from CryptoHelper.nonceFor and the 5-byte record header as AAD.
 */
class RealityRecordLayer(
    val clientKey: ByteArray,
    val clientIv: ByteArray,
    val serverKey: ByteArray,
    val serverIv: ByteArray,
) {
    @JvmField var connection: CancellableTask? = null
    @JvmField val recvLock = Any()
    @JvmField var inputBuffer = ByteArray(0)
    private var writeSeq = 0L
    private var readSeq = 0L

    /** Seals data into records of at most 16 KB and queues them as one socket write. */
    @Synchronized
    fun write(data: ByteArray, callback: (Throwable?) -> Any?) {
        val out = java.io.ByteArrayOutputStream(data.size + 64)
        var off = 0
        do {
            val n = minOf(MAX_PLAINTEXT, data.size - off)
            val inner = data.copyOfRange(off, off + n) + byteArrayOf(APPLICATION_DATA.toByte())
            val header = header(APPLICATION_DATA, inner.size + 16)
            out.write(header)
            out.write(CryptoHelper.seal(clientKey, CryptoHelper.nonceFor(writeSeq++, clientIv), header, inner))
            off += n
        } while (off < data.size)
        val conn = connection ?: return run { callback(AppException("closed", 0)) }
        conn.write(out.toByteArray(), callback)
    }

    /** Bytes straight to the socket, past the record layer (XTLS Vision's direct copy). */
    @Synchronized
    fun writeRaw(data: ByteArray, callback: (Throwable?) -> Any?) {
        val conn = connection ?: return run { callback(AppException("closed", 0)) }
        conn.write(data, callback)
    }

    /**
     * Takes one whole record off inputBuffer, or returns null while none is complete. Called under
     * recvLock. Data comes back as ByteArrayValue, a handshake message after the handshake (such
     * as a NewSessionTicket) as UnitValue, close_notify as an ErrorValue without error (the end of
     * the stream), anything else as an ErrorValue.
     */
    fun parseRecord(): RecordValue? {
        val buf = inputBuffer
        if (buf.size < 5) return null
        val length = ((buf[3].toInt() and 0xff) shl 8) or (buf[4].toInt() and 0xff)
        if (buf.size < 5 + length) return null
        inputBuffer = buf.copyOfRange(5 + length, buf.size)
        val type = buf[0].toInt() and 0xff
        if (type == CHANGE_CIPHER_SPEC) return UnitValue.INSTANCE
        if (type != APPLICATION_DATA) return ErrorValue(AppException("unexpected record type $type"))
        val inner = try {
            CryptoHelper.open(serverKey, CryptoHelper.nonceFor(readSeq++, serverIv), buf.copyOfRange(0, 5), buf.copyOfRange(5, 5 + length))
        } catch (t: Throwable) {
            return ErrorValue(AppException("record decrypt failed", t))
        }
        var end = inner.size - 1
        while (end >= 0 && inner[end].toInt() == 0) end--
        if (end < 0) return ErrorValue(AppException("empty record"))
        return when (inner[end].toInt() and 0xff) {
            APPLICATION_DATA -> ByteArrayValue(inner.copyOf(end))
            HANDSHAKE -> UnitValue.INSTANCE
            ALERT -> if (end >= 2 && inner[1].toInt() == 0) ErrorValue(null)
                else ErrorValue(AppException("TLS Alert level=${inner[0].toInt() and 0xff} desc=${if (end >= 2) inner[1].toInt() and 0xff else 0}"))
            else -> ErrorValue(AppException("unexpected content type ${inner[end].toInt() and 0xff}"))
        }
    }

    fun dispatch(value: RecordValue, callback: BinaryDispatch) {
        when (value) {
            is ByteArrayValue -> callback.invoke(value.bytes, null)
            is ErrorValue -> callback.invoke(null, value.error)
            else -> readMore(callback)
        }
    }

    /** The next record's data: from inputBuffer when a whole record is there, else after reading more. */
    fun readMore(callback: BinaryDispatch) {
        val value = synchronized(recvLock) { parseRecord() }
        if (value != null) return dispatch(value, callback)
        val conn = connection ?: return run { callback.invoke(null, AppException("closed", 0)) }
        conn.read(ResponseCallback(1, this, callback))
    }

    /** Raw bytes: what inputBuffer still holds, else the socket's next read. */
    fun readBuffered(callback: TicketLambda) {
        val buffered = synchronized(recvLock) { inputBuffer.also { inputBuffer = ByteArray(0) } }
        if (buffered.isNotEmpty()) return run { callback.invoke(buffered, null) }
        val conn = connection ?: return run { callback.invoke(null, AppException("closed", 0)) }
        conn.read(ResponseCallback(2, this, callback))
    }

    fun close() {
        connection?.close()
    }

    companion object {
        const val CHANGE_CIPHER_SPEC = 20
        const val ALERT = 21
        const val HANDSHAKE = 22
        const val APPLICATION_DATA = 23
        const val MAX_PLAINTEXT = 16384

        fun header(type: Int, length: Int) = byteArrayOf(type.toByte(), 3, 3, (length shr 8).toByte(), length.toByte())
    }
}
