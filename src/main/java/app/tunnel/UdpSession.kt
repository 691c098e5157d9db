package app.tunnel

import app.vpn.TunnelConnection

/** A UDP flow, which is a TunnelConnection. */
typealias UdpSession = TunnelConnection
