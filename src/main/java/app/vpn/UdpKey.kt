/*
 * Value key for udpSessions made of source and destination host and port; as a data class, its
 * equality and hash cover all four fields.
 */
package app.vpn

data class UdpKey private constructor(
    val srcHost: String,
    val srcPort: Int,
    val dstHost: String,
    val dstPort: Int,
) {
    /**
     * The public constructor takes both ports first, then the hosts, which is a different order
     * from the stored fields.
     */
    constructor(srcPort: Int, dstPort: Int, srcHost: String, dstHost: String) :
        this(srcHost, srcPort, dstHost, dstPort)
}
