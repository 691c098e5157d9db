package app.mux

/**
 * Opens a stream once its mux connection is up: hands the stream to the flow, or on a failed
 * connection drops it and hands on the error. Runs on the stack thread.
 */
class MuxConnectCallback(
    val client: MuxClient,
    val id: Int,
    val callback: (MuxStream?, Throwable?) -> Any?,
    val host: String,
    val port: Int,
    val stream: MuxStream,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            client.streams.remove(id)
            stream.closed = true
            callback(null, error)
        } else {
            callback(stream, null)
        }
    }
}
