package app.proxy

import app.actions.BinaryDispatch
import app.error.AppException
import app.net.CancellableTask
import app.reality.RealityHandshaker
import app.tunnel.TunnelStream
import app.vpn.TunnelConfig
import android.net.VpnService
import java.util.concurrent.Executor

/**
 * One proxied TCP flow: a REALITY connection to the server, then a VLESS stream (TCP command) to
 * host:port whose first write carries firstData.
 */
class ProxyChannel(val config: TunnelConfig, val vpnService: VpnService, val executor: Executor) {
    @Volatile var closed = false
    @Volatile var stream: TunnelStream? = null
    var socket: CancellableTask? = null
    var host = ""
    var port = 0
    var firstData: ByteArray? = null

    /** callback(stream, null) once the request is sent, or (null, error). */
    fun connect(host: String, port: Int, firstData: ByteArray?, callback: (TunnelStream?, Throwable?) -> Any?) {
        val reality = config.toRequestConfig()
        if (reality == null) {
            callback(null, AppException("missing/invalid reality config", 0))
            return
        }
        this.host = host
        this.port = port
        this.firstData = firstData
        val conn = CancellableTask(vpnService, executor)
        socket = conn
        RealityHandshaker(reality, conn).connect(config.exactDomains, config.exactPort, BinaryDispatch(this, 6, callback))
    }

    /** Sends data and answers whether the reply starts with "HTTP" (the start-up probe). */
    fun send(host: String, port: Int, data: ByteArray, callback: (Boolean) -> Unit) {
        connect(host, port, data) { stream, error ->
            if (stream == null || error != null) callback(false)
            else stream.read { reply, readError ->
                callback(readError == null && reply != null && String(reply, 0, minOf(4, reply.size), Charsets.US_ASCII) == "HTTP")
            }
        }
    }

    fun close() {
        closed = true
        stream?.close()
        socket?.close()
    }
}
