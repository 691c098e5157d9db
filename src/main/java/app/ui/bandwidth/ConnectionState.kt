package app.ui.bandwidth

/** The VPN connection as the UI shows it; DISCONNECTED is ordinal 0. */
enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, TESTING }
