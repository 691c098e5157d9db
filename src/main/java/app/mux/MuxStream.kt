package app.mux

import app.actions.LambdaDispatch
import app.error.AppException
import java.security.SecureRandom

/**
 * One UDP flow inside a mux connection (XUDP): the first datagram opens it with a NEW frame that
 * carries the target and a global id, the rest go in KEEP frames, END closes it. Replies come
 * through onData; onClose runs when the server ends the flow or the connection goes down.
 */
class MuxStream(val id: Int, val host: String, val port: Int, val client: MuxClient) {
    @Volatile var closed = false
    var onData: ((ByteArray) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    private var opened = false

    fun send(data: ByteArray, callback: (Throwable?) -> Any?) {
        if (closed || client.closed) {
            callback(AppException("mux stream closed", 0))
            return
        }
        val frame = MuxFrame(id, if (opened) MuxCommand.KEEP else MuxCommand.NEW, 1, MuxNetwork.UDP, port, host)
        if (!opened) frame.udpTag = ByteArray(8).also { random.nextBytes(it) }
        opened = true
        client.write(frame.encode(data), callback)
    }

    fun close() {
        if (closed) return
        closed = true
        client.streams.remove(id)
        if (opened && !client.closed) client.write(MuxFrame(id, MuxCommand.END, 0, null, null, null).encode(null), LambdaDispatch(13))
        client.onStreamRemoved()
    }

    private companion object {
        val random = SecureRandom()
    }
}
