package app.actions

import app.error.AppException
import app.proxy.ProxyChannel
import app.reality.RealityRecordLayer
import app.transport.FlowResource
import app.tunnel.TunnelStream

/**
 * Two-argument callbacks of the REALITY connections: kind 5 ends the handshake of a mux
 * connection (sends the VLESS Mux request, then answers first), kind 6 that of a proxied TCP flow
 * (sends the VLESS TCP request with its first data, then answers second), kind 7 passes record
 * data to a TunnelStream.
 */
class BinaryDispatch(val first: Any?, val kind: Int, val second: Any?) : tb.e_2 {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val error = p2 as Throwable?
        when (kind) {
            5 -> {
                val done = first as tb.e_2
                val transport = second as FlowResource
                val layer = p1 as RealityRecordLayer?
                if (layer == null || error != null) {
                    transport.close()
                    done.invoke(null, error ?: AppException("handshake failed", 0))
                } else {
                    val stream = TunnelStream(layer, transport.config)
                    transport.stream = stream
                    stream.open(TunnelStream.COMMAND_MUX, "", 0, null) { e ->
                        if (e != null) transport.close()
                        done.invoke(if (e == null) transport else null, e)
                    }
                }
            }
            6 -> {
                val channel = first as ProxyChannel
                val done = second as (TunnelStream?, Throwable?) -> Any?
                val layer = p1 as RealityRecordLayer?
                if (layer == null || error != null || channel.closed) {
                    channel.close()
                    done(null, error ?: AppException("closed", 0))
                } else {
                    val stream = TunnelStream(layer, channel.config)
                    channel.stream = stream
                    stream.open(TunnelStream.COMMAND_TCP, channel.host, channel.port, channel.firstData) { e ->
                        if (e != null) channel.close()
                        done(if (e == null) stream else null, e)
                    }
                }
            }
            else -> (first as TunnelStream).onReceived(p1 as ByteArray?, error)
        }
        return Unit
    }
}
