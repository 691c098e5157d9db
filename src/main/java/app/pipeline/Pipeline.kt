package app.pipeline

import app.mux.MuxClient
import app.vpn.LwipStack
import app.vpn.TunnelConfig

/** The proxied side of an engine: its server config and the mux connections its UDP flows share. */
class Pipeline(val stack: LwipStack, val config: TunnelConfig) {
    val clients = ArrayList<MuxClient>()
}
