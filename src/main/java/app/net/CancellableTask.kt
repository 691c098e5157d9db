package app.net

import app.direct.DirectConnectTask
import app.io.StreamReadTask
import app.runner.TaskRunnable
import android.net.VpnService
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.Executor

/**
 * A TCP socket kept out of the tunnel by VpnService.protect: the direct path of a TCP flow, and the
 * connection under a REALITY handshake. Writes queue up and one write loop at a time drains them
 * (TaskRunnable kind 13 for the direct path, 14 here), so they reach the socket in order although
 * the executor runs tasks on many threads.
 */
class CancellableTask(val vpnService: VpnService, val executor: Executor) {
    @Volatile var cancelled = false
    @Volatile var socket: Socket? = null
    @Volatile var input: InputStream? = null
    @Volatile var output: OutputStream? = null
    val lock = Any()
    val queue = ArrayDeque<Pair<ByteArray, (Throwable?) -> Any?>>()
    var draining = false

    fun connect(host: String, port: Int, callback: (Throwable?) -> Any?) {
        executor.execute(DirectConnectTask(this, callback, host, port, 0))
    }

    fun write(data: ByteArray, callback: (Throwable?) -> Any?) {
        val start = synchronized(lock) {
            queue.addLast(Pair(data, callback))
            !draining.also { draining = true }
        }
        if (start) executor.execute(TaskRunnable(this, 14))
    }

    /** One read: callback(bytes, false, null), (null, true, null) at the end of the stream, or (null, true, error). */
    fun read(callback: (ByteArray?, Boolean, Throwable?) -> Any?) {
        val stream = input
        if (cancelled || stream == null) {
            callback(null, true, IOException("not connected"))
            return
        }
        executor.execute(StreamReadTask(stream, callback, this, 4))
    }

    fun close() {
        cancelled = true
        try { socket?.close() } catch (t: Throwable) {}
    }
}
