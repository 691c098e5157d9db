package app.io

import app.net.CancellableTask

/**
 * One blocking read of up to 16 KB. Kind 3 answers a two-argument callback (bytes, error) with
 * (null, null) at the end of the stream; any other kind a three-argument one (bytes, eof, error).
 */
class StreamReadTask(
    val input: java.io.InputStream,
    val callback: Function<Any?>,
    val connection: CancellableTask,
    val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        var data: ByteArray? = null
        var error: Throwable? = null
        try {
            val buf = ByteArray(16384)
            val n = input.read(buf)
            if (n >= 0) data = buf.copyOf(n)
        } catch (t: Throwable) {
            // Reading a socket closed on purpose ends the stream quietly.
            if (!connection.cancelled) error = t
        }
        if (kind == 3) (callback as (ByteArray?, Throwable?) -> Any?)(data, error)
        else (callback as (ByteArray?, Boolean, Throwable?) -> Any?)(data, data == null, error)
    }
}
