package p9

/** The start-up probe's session is a proxied TCP flow like any other. */
typealias ProbeSession = app.proxy.ProxyChannel
