package app.mux

import app.vpn.FilterRules
import java.io.ByteArrayOutputStream

/**
 * One Mux.Cool frame: u16 metadata length | u16 id | u8 status | u8 option (bit 0: data follows)
 * | for NEW, and for UDP KEEP frames carrying data (XUDP): u8 network | u16 port | u8 address type
 * (1 IPv4, 2 domain, 3 IPv6) | address | for a UDP NEW frame the 8-byte global id | then, with
 * data, u16 length | data. The decoder is ActionLambda kind 11.
 */
class MuxFrame(
    val id: Int,
    val command: MuxCommand,
    val option: Int,
    var network: MuxNetwork?,
    var port: Int?,
    var address: String?,
) {
    var udpTag: ByteArray? = null

    fun encode(data: ByteArray?): ByteArray {
        val meta = ByteArrayOutputStream()
        meta.write(id shr 8); meta.write(id)
        meta.write(command.code)
        meta.write(option)
        val net = network
        if (net != null && (command == MuxCommand.NEW || (command == MuxCommand.KEEP && net == MuxNetwork.UDP))) {
            meta.write(net.code)
            val p = port ?: 0
            meta.write(p shr 8); meta.write(p)
            val host = address ?: ""
            val v4 = if (host.contains(':')) null else FilterRules.parseIpv4(host)
            val v6 = if (host.contains(':')) FilterRules.parseIpv6(host) else null
            when {
                v4 != null -> { meta.write(1); for (s in 24 downTo 0 step 8) meta.write((v4 shr s).toInt()) }
                v6 != null -> { meta.write(3); meta.write(v6) }
                else -> { val name = host.toByteArray(); meta.write(2); meta.write(name.size); meta.write(name) }
            }
            if (command == MuxCommand.NEW) udpTag?.let { meta.write(it) }
        }
        val out = ByteArrayOutputStream()
        out.write(meta.size() shr 8); out.write(meta.size())
        meta.writeTo(out)
        if (data != null && (option and 1) != 0) {
            out.write(data.size shr 8); out.write(data.size)
            out.write(data)
        }
        return out.toByteArray()
    }
}
