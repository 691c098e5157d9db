/*
 * Manages one lwIP TCP pcb and its upstream link. Client bytes are collected until sniffHost runs,
 * after at most 600 ms, which picks direct or proxy from the sniffed host and connects, queueing
 * the collected bytes in pendingWrites. Upstream data returns through pendingOutput and
 * flushWrites, which feed the lwIP send buffer and stop upstream reads while the backlog is large.
 * abort and close set closed, and reset releases timers and connections and removes the entry from
 * stack.tcpConnections.
 */
package app.vpn

import app.actions.LambdaBundle
import app.actions.ProxyConnectCallback
import app.callbacks.ReadCallback
import app.direct.DirectConnectTask
import app.net.CancellableTask as DirectConnection
import app.io.StreamReadTask
import app.proxy.ProxyChannel
import app.runner.TaskRunnable as WriteLoopTask
import app.tunnel.TunnelStream
import android.util.Log
import com.sylaren.android.engine.LwipNative
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import app.vpn.CallbackAdapter as WriteCallback
import app.vpn.KeepAliveTimer as IdleWatchdog
import app.vpn.RouteAction as TunnelAction
import app.vpn.TcpTimeoutAction as ConnectionTask

class LwipTcpConnection(
    @JvmField val stack: LwipStack,
    @JvmField val pcbHandle: Long,
    @JvmField val remoteHost: String,
    @JvmField val remotePort: Int,
    val configuration: TunnelConfig,
    expectServerFirst: Boolean,
) {
    var directConn: DirectConnection? = null
    var directConnecting = false
    @JvmField var opening: ProxyChannel? = null
    var proxyConn: TunnelStream? = null
    @JvmField var connecting = false
    @JvmField var closed = false
    @JvmField var sniffDone = false
    var sniffedHost: String? = null
    var paused = false
    var pipeSession: IdleWatchdog? = null
    var cancelledTimers = false
    var flowControl = false
    var remoteClosed = false
    var localClosed = false

    /**
     * The connection starts as direct when the server is expected to speak first or the stack
     * allows the host; a DIRECT rule in sniffHost can still force it.
     */
    var directOnly: Boolean = expectServerFirst || stack.allowsHost(remoteHost)

    var sniffBuffer = ByteArray(0)

    val pendingWrites = ArrayDeque<ByteArray>()

    var pendingOutput = ByteArray(0)

    var idleTimer: ScheduledFuture<*>? = null
    var sniffTimer: ScheduledFuture<*>? = null

    /**
     * A 60 s idle timer and a 600 ms sniff deadline are armed as soon as the connection object
     * exists.
     */
    init {
        idleTimer = stack.schedule(60000L, ConnectionTask(this, 1))
        sniffTimer = stack.schedule(600L, ConnectionTask(this, 2))
    }

    /**
     * Cancels the 60 s timer, installs the IdleWatchdog, sends everything queued during sniffing
     * in FIFO order and then starts reading upstream.
     */
    fun schedulePolling() {
        idleTimer?.cancel(false)
        idleTimer = null

        pipeSession = IdleWatchdog(stack, ConnectionTask(this, 0))
        while (!pendingWrites.isEmpty()) {
            sendToProxy(pendingWrites.removeFirst())
        }
        readFromProxy()
    }

    fun sniffHost() {
        sniffTimer?.cancel(false)
        sniffTimer = null
        // The timer and a direct call can both arrive here; sniffDone and closed make only the
        // first one act.
        if (closed || sniffDone) return

        val host = if (sniffBuffer.isNotEmpty()) {
            HostSniffer.sniff(sniffBuffer)
        } else null

        sniffedHost = host

        if (host != null) {
            // DIRECT forces a direct connection, REJECT aborts the pcb, and any other result keeps
            // the mode chosen at construction.
            when (stack.currentConfig.matchDomain(host)) {
                TunnelAction.DIRECT -> directOnly = true
                TunnelAction.REJECT -> {
                    Log.d("LwipTCP", "sniff $host -> REJECT")
                    return abort()
                }
                else -> {}
            }
            val action = if (directOnly) "DIRECT" else "proxy"
            Log.d("LwipTCP", "sniff $host -> $action")
        } else {
            Log.d("LwipTCP", "sniff FAILED for $remoteHost:$remotePort (bufLen=${sniffBuffer.size})")
        }

        // The sniffed bytes are moved to pendingWrites so they are sent once a connection exists.
        if (sniffBuffer.isNotEmpty()) {
            pendingWrites.addLast(sniffBuffer)
            sniffBuffer = ByteArray(0)
        }

        if (!sniffDone && !closed) {
            sniffDone = true
            if (directOnly) connectDirect() else connectOutbound()
        }
    }

    fun connectDirect() {
        // These flags stop a second connect attempt while one is pending or already open.
        if (directConnecting || directConn != null || closed) return
        directConnecting = true
        val executor = stack.connExecutor
        val connection = DirectConnection(stack.requireVpnService(), executor)
        val callback = LambdaBundle(this, 5, connection)
        executor.execute(
            DirectConnectTask(
                connection,
                callback,
                remoteHost,
                remotePort,
                0,
            ),
        )
    }

    fun connectOutbound() {
        if (connecting || proxyConn != null || closed) return
        connecting = true

        // Data buffered so far is sent along with the connect request.
        val collected = if (pendingWrites.isEmpty()) null else {
            val data = ByteArrayOutputStream()
            while (!pendingWrites.isEmpty()) data.write(pendingWrites.removeFirst())
            data.toByteArray()
        }

        val connection = ProxyChannel(configuration, stack.requireVpnService(), stack.connExecutor)
        // opening holds the channel until it connects, so reset can close a connect that is still
        // in progress.
        this.opening = connection
        connection.connect(
            remoteHost,
            remotePort,
            collected,
            ProxyConnectCallback(this, 4, connection),
        )

    }

    fun cancelTimers() {
        idleTimer?.cancel(false)
        idleTimer = null
        pipeSession?.stop()
        pipeSession = null
        sniffTimer?.cancel(false)
        sniffTimer = null
    }

    /**
     * reset does not set closed; only abort and close do, so a reset on its own still allows reuse
     * checks on closed.
     */
    fun reset() {
        cancelTimers()
        directConn?.close()
        directConn = null
        directConnecting = false
        proxyConn?.close()
        proxyConn = null
        opening?.close()
        opening = null
        connecting = false
        pendingWrites.clear()
        pendingOutput = ByteArray(0)
        paused = false
        stack.tcpConnections.remove(pcbHandle)

    }

    fun abort() {
        if (closed) return
        closed = true
        LwipNative.nativeTcpAbort(pcbHandle)
        reset()
    }

    fun close() {
        if (closed) return
        closed = true

        // Before closing, close makes one partial write of the pending output; whatever does not
        // fit is dropped by reset.
        if (pendingOutput.isNotEmpty() &&
            writeToNative(pendingOutput, writeAll = false) > 0
        ) {
            LwipNative.nativeTcpOutput(pcbHandle)
        }
        LwipNative.nativeTcpClose(pcbHandle)
        reset()
    }

    fun flushWrites() {
        if (closed || pendingOutput.isEmpty()) return
        val total = pendingOutput.size
        val sent = writeToNative(pendingOutput, writeAll = false)
        if (sent == -1) {
            Log.e("LwipTCP", "tcp_write error $remoteHost:$remotePort")
            abort()
            return
        }
        if (closed) return

        if (sent > 0) {
            // For example, with 40000 bytes pending and 16384 written, the remaining 23616 bytes
            // are kept for the next flush.
            pendingOutput = if (sent >= total) ByteArray(0) else pendingOutput.copyOfRange(sent, total)
            LwipNative.nativeTcpOutput(pcbHandle)
        } else if (pendingOutput.isNotEmpty()) {

            // With the send buffer full, the flush is retried in 100 ms.
            stack.schedule(100L, ConnectionTask(this, 3))
        }
        // Upstream reads stop while the backlog is large and resume once pendingOutput drops below
        // 524288 bytes (512 KiB).
        if (paused && pendingOutput.size < 524288) {
            paused = false
            readFromProxy()
        }
    }

    // Writes as much as the send buffer takes; returns the bytes written or -1 on error.
    fun writeToNative(
        data: ByteArray,
        writeAll: Boolean,
    ): Int {
        val length = data.size
        var offset = 0
        while (offset < length) {
            // The free send-buffer space is read again before each chunk, because every write uses
            // some of it.
            var sndbuf = LwipNative.nativeTcpSndbuf(pcbHandle)
            if (sndbuf <= 0) {
                // Only with writeAll does a full buffer trigger one output call to free space
                // before the write gives up.
                if (writeAll) {
                    LwipNative.nativeTcpOutput(pcbHandle)
                    sndbuf = LwipNative.nativeTcpSndbuf(pcbHandle)
                }
                if (sndbuf <= 0) return offset
            }
            // Each chunk is capped by free space, remaining bytes and 16384; for example, 40000
            // bytes with 20000 free gives a first chunk of 16384.
            val chunk = minOf(sndbuf, minOf(length - offset, 16384))
            val rc = LwipNative.nativeTcpWrite(
                pcbHandle,
                if (offset == 0 && chunk == length) data else data.copyOfRange(offset, offset + chunk),
                chunk,
            )
            // 0: chunk queued; -1: stop with what was written so far; anything else is an error.
            when (rc) {
                0 -> offset += chunk
                -1 -> break
                else -> return -1
            }
        }
        return offset
    }

    fun sendToProxy(data: ByteArray) {
        val length = data.size
        val callback = WriteCallback(length, 0, this)
        val connection = directConn
        if (connection != null) {
            if (connection.cancelled || connection.output == null) {
                callback.invoke(IOException("not connected"))
                return
            }
            // Under the lock, the write is queued and draining is claimed; only the caller that
            // flips draining from false to true starts a drain task, so at most one drain loop
            // runs per connection.
            val pending = synchronized(connection.lock) {
                connection.queue.addLast(Pair(data, callback))
                val wasPending = connection.draining
                if (!wasPending) connection.draining = true
                wasPending
            }
            if (!pending) connection.executor.execute(WriteLoopTask(connection, 13))
        } else {
            // With neither a direct nor a proxy connection, the data is dropped and the callback
            // is never called.
            proxyConn?.write(data, callback)
        }
    }

    fun readFromProxy() {
        // No read is issued while paused; flushWrites starts reading again once the backlog
        // shrinks.
        if (closed || paused) return
        val callback = ReadCallback(this, 5)
        val connection = directConn
        if (connection != null) {
            val input = connection.input
            if (!connection.cancelled && input != null) {
                connection.executor.execute(
                    StreamReadTask(
                        input,
                        callback,
                        connection,
                        3,
                    ),
                )
                return
            }
            callback.invoke(null, IOException("not connected"))
            return
        }
        // If neither connection exists, the read is skipped without calling the callback.
        val connection2 = proxyConn ?: return
        connection2.read(callback)
    }
}
