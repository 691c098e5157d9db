package app.flow

/** TLS 1.3 traffic keys of one connection: client key and IV, then server key and IV. */
class FlowResource(
    @JvmField val first: ByteArray,
    @JvmField val second: ByteArray,
    @JvmField val third: ByteArray,
    @JvmField val fourth: ByteArray,
)
