package app.callbacks

import app.vpn.LwipTcpConnection

/**
 * Kind 5: what a TCP flow's outbound side read, applied on the stack thread. Data is queued for
 * the pcb; reading pauses while 512 KB or more wait for it. At the end of the stream the flow
 * closes once everything queued went out, or at once when the client has closed its side too.
 */
class ReadCallback(val connection: LwipTcpConnection, val kind: Int) : (ByteArray?, Throwable?) -> Unit {
    override fun invoke(data: ByteArray?, error: Throwable?) {
        val conn = connection
        conn.stack.post {
            when {
                conn.closed -> {}
                error != null -> conn.abort()
                data == null -> {
                    conn.localClosed = true
                    if (conn.remoteClosed || conn.pendingOutput.isEmpty()) conn.close()
                    else conn.stack.schedule(100L) { this(null, null) }
                }
                else -> {
                    conn.pipeSession?.active = true
                    conn.pendingOutput += data
                    conn.flushWrites()
                    if (conn.closed) {} else if (conn.pendingOutput.size >= 524288) conn.paused = true else conn.readFromProxy()
                }
            }
        }
    }
}
