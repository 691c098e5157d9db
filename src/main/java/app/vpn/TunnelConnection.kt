/*
 * Carries one UDP flow's datagrams from the local stack to a remote end, over either a mux stream
 * or a datagram socket. send prefers an existing mux stream, then a socket. With neither, it
 * buffers the datagram and starts a single connection attempt, on the I/O executor when async is
 * set and inline otherwise. The inline path takes or creates a mux client from the router and
 * registers a new stream on it. It then completes at once, queues behind a connect already under
 * way, or starts a Reality handshake. close releases the socket and stream and empties the buffer.
 */
package app.vpn

import app.actions.BinaryDispatch
import app.actions.LambdaDispatch
import app.error.AppException
import app.io.FlowWriteTask
import app.mux.MuxClient
import app.mux.MuxConnectCallback
import app.mux.MuxStream
import app.net.CancellableTask
import app.reality.RealityHandshaker
import app.runner.TaskRunnable
import app.support.TicketLambda
import app.transport.FlowResource
import android.net.VpnService
import java.net.DatagramSocket
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import app.vpn.TunnelConfig as ServerConfig

class TunnelConnection(
    @JvmField val context: LwipStack,
    @JvmField val target: UdpKey,
    val header: ByteArray,
    val mtu: Int,
    val secret: ByteArray,
    val mode: Int,
    val udp: Boolean,
    val async: Boolean,
    val vpnService: VpnService,
    val ioExecutor: ThreadPoolExecutor,
) {
    @Volatile var socket: DatagramSocket? = null
    var muxStream: MuxStream? = null
    @JvmField var connecting = false
    @Volatile var closed = false
    var started = false
    @Volatile var lastActive = System.currentTimeMillis()
    val pending = ArrayDeque<ByteArray>()

    /**
     * The closed flag makes repeated calls do nothing; socket close errors are swallowed so the
     * stream and buffer are still released.
     */
    fun close() {
        if (closed) return
        closed = true

        try {
            socket?.close()
        } catch (t: Throwable) {
        }
        socket = null

        muxStream?.close()
        muxStream = null

        pending.clear()
    }

    fun send(data: ByteArray) {
        if (closed) return
        // Each accepted send refreshes lastActive, including one that ends up buffered.
        lastActive = System.currentTimeMillis()

        val stream = muxStream
        if (stream != null) {
            stream.send(data, LambdaDispatch(13))
            return
        }

        if (socket != null) {
            val s = socket ?: return
            ioExecutor.execute(FlowWriteTask(s, data, this, 2))
            return
        }

        // Buffer at most 16 datagrams until a connection is available.
        if (pending.size < 16) pending.addLast(data)

        // The connecting flag lets only the first buffered send start a connection; later sends
        // just queue until the 16-entry limit, after which datagrams are dropped.
        if (!connecting && !closed) {
            connecting = true
            if (async) {
                ioExecutor.execute(TaskRunnable(this, 12))
            } else {
                connectAndFlushSync()
            }
        }
    }

    private fun connectAndFlushSync() {
        // Without a router the attempt is abandoned: connecting is reset and this UDP session is
        // removed from the stack.
        val router = context.router ?: run {
            connecting = false
            context.removeUdpSession(target)
            return
        }

        val dstHost = target.dstHost
        val modeValue = mode
        val callback = TicketLambda(this, 6)

        // Drop closed mux clients, then reuse an open one or create a new one.
        val clients = router.clients as ArrayList<MuxClient>
        clients.removeAll { it.closed }
        val client = clients.firstOrNull { !it.closed }
            ?: MuxClient(router.stack as LwipStack, router.config as ServerConfig).also { clients.add(it) }

        if (client.closed) {
            callback(null, AppException("mux client closed", 0))
            return
        }
        val streamId = client.nextStreamId
        // Stream ids stay within 1..65535: after id 65535 the counter becomes 65536 and wraps to
        // 1, and a non-positive value also resets to 1.
        client.nextStreamId = (client.nextStreamId + 1).let { if (it <= 0 || it > 65535) 1 else it }
        val muxStream = MuxStream(streamId, dstHost, modeValue, client)
        client.streams[streamId] = muxStream
        client.onStreamAdded()

        val cb = MuxConnectCallback(client, streamId, callback, dstHost, modeValue, muxStream)
        if (client.ready) {
            cb(null)
        } else if (client.ready) {
            cb(null)
        } else if (client.closed) {
            cb(AppException("mux client closed", 0))
        } else if (client.connecting) {
            // A connect already under way gets this callback queued rather than a second
            // handshake.
            client.pendingCallbacks.add(cb)
        } else {
            client.connecting = true
            client.pendingCallbacks.add(cb)
            val rules = client.config
            val service = client.stack.vpnService
            val executor = client.stack.connExecutor
            val transport = FlowResource(rules, service, executor)
            client.transport = transport
            val failCallback = TicketLambda(client, 7)
            val requestConfig = rules.toRequestConfig()
            // A missing request config fails the client through failCallback before any handshake
            // begins.
            if (requestConfig == null) {
                failCallback(null, AppException("missing/invalid reality config", 0))
            } else {
                val cancellable = CancellableTask(service, executor)
                val handshaker = RealityHandshaker(requestConfig, cancellable)
                transport.handshaker = handshaker
                handshaker.connect(rules.exactDomains, rules.exactPort, BinaryDispatch(failCallback, 5, transport))
            }
        }
    }
}
