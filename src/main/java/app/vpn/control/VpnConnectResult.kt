package app.vpn.control

/** The connector's outcomes under the names the auto-connect loop checks; an upgrade or a denied permission is UNAUTHORIZED. */
object VpnConnectResult {
    val CONNECTED = VpnConnector.ConnectResult.CONNECTED
    val MUST_UPGRADE_VPN = VpnConnector.ConnectResult.UNAUTHORIZED
    val PERMISSION_DENIED = VpnConnector.ConnectResult.UNAUTHORIZED
}
