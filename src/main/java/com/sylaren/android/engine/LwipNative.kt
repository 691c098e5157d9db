package com.sylaren.android.engine

import android.util.Log
import app.vpn.HostSniffer
import app.vpn.LwipStack
import app.vpn.LwipTcpConnection
import app.vpn.RouteAction
import app.vpn.TunnelConnection
import app.vpn.UdpKey

/**
 * JNI bridge to the native engine (liblvengine.so).
 */
object LwipNative {

    // ── VPN stack state ──────────────────────────────────────────────────────
    /**
     * Stack that native callbacks dispatch to; callbacks do nothing while it
     * is `null`.
     */
    @Volatile
    var stack: LwipStack? = null

    /**
     * Runs on first use of the object, before any external call.
     */
    init {
        System.loadLibrary("lvengine")
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    /** Initialise the native stack. */
    external fun nativeInit(): Int

    /** Shut down the native stack. */
    external fun nativeShutdown(how: Int)

    /** Feed raw IP packet bytes into the native stack. */
    external fun nativeInput(bytes: ByteArray, length: Int)

    // ── UDP ──────────────────────────────────────────────────────────────────

    /** Send a UDP datagram through the native stack. */
    external fun nativeUdpSendto(
        srcIp: ByteArray, srcPort: Int,
        dstIp: ByteArray, dstPort: Int,
        useIpv6: Boolean, data: ByteArray, dataLen: Int,
    )

    /** Convert raw IP bytes back to string. */
    external fun nativeIpToString(ip: ByteArray, isIpv6: Boolean): String?

    // ── TCP ──────────────────────────────────────────────────────────────────

    /** Get TCP send buffer available space. */
    external fun nativeTcpSndbuf(pcbHandle: Long): Int

    /** Write data to TCP PCB. */
    external fun nativeTcpWrite(pcbHandle: Long, data: ByteArray, length: Int): Int

    /** Acknowledge received data — re-opens TCP window. */
    external fun nativeTcpRecved(pcbHandle: Long, length: Int)

    /** Flush pending TCP output immediately. */
    external fun nativeTcpOutput(pcbHandle: Long)

    /** Close TCP PCB gracefully (send FIN). */
    external fun nativeTcpClose(pcbHandle: Long)

    /** Abort TCP PCB (send RST). */
    external fun nativeTcpAbort(pcbHandle: Long)

    /** Run periodic TCP/IP timeouts. */
    external fun nativeCheckTimeouts()

    // ── Callbacks (native → Kotlin) — called from the native engine ──────

    /** Called when the native engine emits an IP packet for the TUN device. */
    @JvmStatic
    @Suppress("unused")
    fun onOutput(data: ByteArray, useIpv6: Boolean) {
        // Counters are updated before the TUN check, so dropped packets still count as sent.
        val s = stack ?: return
        s.txPackets.incrementAndGet()
        s.txBytes.addAndGet(data.size.toLong())
        val output = s.tunOutput ?: run {
            s.droppedPackets.incrementAndGet()
            return
        }
        try {
            // Written on the callback executor so the native thread never blocks on the TUN write;
            // a rejected task counts as a drop.
            s.executor3.execute {
                try {
                    output.write(data)
                } catch (e: Throwable) {
                    s.droppedPackets.incrementAndGet()
                }
            }
        } catch (e: Throwable) {
            s.droppedPackets.incrementAndGet()
        }
    }

    /** Called when a new TCP connection is queued by the native stack. */
    @JvmStatic
    @Suppress("unused")
    fun onTcpAccept(
        srcIp: ByteArray, srcPort: Int,
        dstIp: ByteArray, dstPort: Int,
        useIpv6: Boolean, pcbHandle: Long,
    ): Long {
        // Returning 0 declines the connection; the PCB handle is returned only after it is
        // registered.
        val s = stack ?: return 0L
        // IPv6 TCP is always declined.
        if (useIpv6) return 0L

        val config = s.config ?: return 0L
        val dstIpStr = nativeIpToString(dstIp, false) ?: return 0L

        val action = s.currentConfig.matchIp(dstIpStr)
        if (action == RouteAction.REJECT) return 0L

        val conn = LwipTcpConnection(
            s, pcbHandle, dstIpStr, dstPort, config,
            expectServerFirst = action == RouteAction.DIRECT,
        )
        // Registered before returning so the following onTcpRecv finds it.
        s.tcpConnections[pcbHandle] = conn
        return pcbHandle
    }

    /** Called when TCP data arrives from the client side. */
    @JvmStatic
    @Suppress("unused")
    fun onTcpRecv(pcbHandle: Long, data: ByteArray?) {
        val s = stack ?: return
        val conn = s.tcpConnections[pcbHandle] ?: return
        // Null data marks the client side closed; the connection closes only when the local side
        // has closed too, otherwise polling continues.
        if (data == null) {
            if (conn.closed) return
            conn.remoteClosed = true
            if (conn.localClosed) conn.close() else conn.pipeSession?.schedulePolling()
            return
        }

        val pw = conn.pendingWrites
        if (conn.closed) return
        conn.pipeSession?.active = true

        if (!conn.sniffDone) {
            conn.sniffBuffer = conn.sniffBuffer + data
            val host = HostSniffer.sniff(conn.sniffBuffer)
            val buf = conn.sniffBuffer
            // After 4096 buffered bytes the host is sniffed anyway, so a client that never
            // completes a header cannot stall the connection.
            if (host == null && buf.size < 4096) {
                // Wait until a full TLS record or HTTP request header has arrived.
                val complete = when {
                    buf.isEmpty() -> false
                    (buf[0].toInt() and 0xff) != 22 -> {
                        val head = String(buf, 0, minOf(8, buf.size), bc.a.b)
                        if (HostSniffer.httpMethods.any { bc.n_2.o0(head, it, false) }) {
                            bc.g_2.q0(String(buf, 0, minOf(buf.size, 4096), bc.a.c), "\r\n\r\n", false)
                        } else {
                            // Neither TLS nor a recognised HTTP method, so there is nothing more
                            // to wait for.
                            true
                        }
                    }
                    else -> buf.size >= 5 && buf.size >= HostSniffer.readUInt16(buf, 3) + 5
                }
                if (!complete) return
            }
            conn.sniffHost()
            return
        }

        // Data arriving mid-connect is queued behind earlier data so byte order is kept.
        if (conn.connecting || conn.opening != null) {
            pw.addLast(data)
            return
        }

        if (conn.proxyConn != null || conn.directConn != null) {
            conn.sendToProxy(data)
            return
        }

        // Queue the first payload before connecting so it is sent once the outbound side is up.
        pw.addLast(data)
        if (conn.directOnly) {
            conn.connectDirect()
        } else {
            conn.connectOutbound()
        }
    }

    /** Called when TCP data has been ACKed by the client. */
    @JvmStatic
    @Suppress("unused")
    fun onTcpSent(pcbHandle: Long, length: Int) {
        val s = stack ?: return
        val conn = s.tcpConnections[pcbHandle] ?: return
        if (!conn.closed) conn.flushWrites()
    }

    /** Called when an unrecoverable TCP error occurs. */
    @JvmStatic
    @Suppress("unused")
    fun onTcpErr(pcbHandle: Long, err: Int) {
        val s = stack ?: return
        // Removed before cleanup; an unknown or already removed handle is ignored.
        val conn = s.tcpConnections.remove(pcbHandle) ?: return
        // Release the connection's resources without calling into the native PCB.
        val owner = conn.stack
        if (conn.closed) {
            owner.tcpConnections.remove(conn.pcbHandle)
            return
        }
        // Mark closed first so later onTcpRecv and onTcpSent calls for this connection do nothing.
        conn.closed = true
        conn.cancelTimers()
        conn.proxyConn?.close()
        conn.proxyConn = null
        conn.connecting = false
        conn.directConn?.close()
        conn.directConn = null
        conn.opening?.close()
        conn.opening = null
        conn.directConnecting = false
        conn.pendingWrites.clear()
        conn.pendingOutput = ByteArray(0)
        owner.tcpConnections.remove(conn.pcbHandle)
    }

    /** Called when a UDP datagram arrives from the client. */
    @JvmStatic
    @Suppress("unused")
    fun onUdpRecv(
        srcIp: ByteArray, srcPort: Int,
        dstIp: ByteArray, dstPort: Int,
        useIpv6: Boolean, data: ByteArray,
    ) {
        val s = stack ?: return
        if (useIpv6) return // IPv6 UDP is not handled

        val dstIpStr = nativeIpToString(dstIp, false) ?: return
        val srcIpStr = nativeIpToString(srcIp, false) ?: return
        val key = UdpKey(srcPort, dstPort, srcIpStr, dstIpStr)
        var session = s.udpSessions[key]
        // A closed session is discarded so this datagram opens a fresh one under the same key.
        if (session != null && session.closed) {
            s.udpSessions.remove(key)
            session = null
        }
        if (session != null) {
            session.send(data)
            return
        }

        val action = s.currentConfig.matchIp(dstIpStr)
        if (action == RouteAction.REJECT) return
        // Hosts accepted by allowsHost also go direct, not only DIRECT rule matches.
        val preferDirect = action == RouteAction.DIRECT || s.allowsHost(dstIpStr)

        // The flow cap applies only to new sessions; existing ones keep sending.
        if (s.udpSessions.size >= UDP_MAX_FLOWS) {
            Log.w(TAG, "UDP max flows reached, dropping $dstIpStr:$dstPort")
            return
        }

        val newSession = TunnelConnection(
            s, key,
            srcIp, srcPort, dstIp, dstPort,
            useIpv6,
            preferDirect,
            vpnService = s.vpnService,
            ioExecutor = s.connExecutor,
        )
        s.udpSessions[key] = newSession
        newSession.send(data)
    }

    private const val TAG = "LwipStack"
    private const val UDP_MAX_FLOWS = 200
}
