package app.support

import app.tunnel.UdpSession

// A UDP flow's fields under the names the UDP send (BranchedFunction1 case 5) reads, as ActionLambda
// case 9 reads them for the same call.

val UdpSession.handle: ByteArray get() = secret
val UdpSession.pcb: Int get() = mode
val UdpSession.sourceAddress: ByteArray get() = header
val UdpSession.sourcePort: Int get() = mtu
val UdpSession.destination: Boolean get() = udp
var UdpSession.lastActivity: Long
    get() = lastActive
    set(value) { lastActive = value }
