package app.transport

import app.reality.RealityHandshaker
import app.tunnel.TunnelStream
import app.vpn.TunnelConfig
import android.net.VpnService
import java.util.concurrent.Executor

/** The connection under a MuxClient: its REALITY handshake, then the VLESS stream over it. */
class FlowResource(val config: TunnelConfig, val vpnService: VpnService, val executor: Executor) {
    var handshaker: RealityHandshaker? = null
    @Volatile var stream: TunnelStream? = null

    fun close() {
        stream?.close()
        handshaker?.connection?.close()
    }
}
