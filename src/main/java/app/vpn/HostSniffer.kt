package app.vpn

/**
 * Finds the host name a client asks for in the first bytes of a TCP flow: the server_name of a
 * TLS ClientHello, or the Host header of an HTTP request. A name cut off by the end of the
 * buffer counts as not found.
 */
object HostSniffer {
    val httpMethods: List<String> = listOf("GET ", "POST ", "HEAD ", "PUT ", "DELETE ", "OPTIONS ", "PATCH ", "CONNECT ", "TRACE ")

    fun readUInt16(buf: ByteArray, off: Int): Int =
        ((buf[off].toInt() and 0xff) shl 8) or (buf[off + 1].toInt() and 0xff)

    fun sniff(buf: ByteArray): String? = try {
        if (buf.isNotEmpty() && (buf[0].toInt() and 0xff) == 22) serverName(buf) else httpHost(buf)
    } catch (e: IndexOutOfBoundsException) {
        null
    }

    // TLS record (5) | handshake type 1 and length (4) | version (2) | random (32) | session id |
    // cipher suites | compression methods | extensions, of which type 0 is server_name.
    private fun serverName(buf: ByteArray): String? {
        if (buf.size < 9 || buf[5].toInt() != 1) return null
        var p = 9 + 2 + 32
        p += 1 + (buf[p].toInt() and 0xff)
        p += 2 + readUInt16(buf, p)
        p += 1 + (buf[p].toInt() and 0xff)
        val end = minOf(buf.size, p + 2 + readUInt16(buf, p))
        p += 2
        while (p + 4 <= end) {
            val type = readUInt16(buf, p)
            val len = readUInt16(buf, p + 2)
            p += 4
            if (type == 0) {
                // server_name_list length (2), name type 0 (1), name length (2), name
                if (buf[p + 2].toInt() != 0) return null
                val n = readUInt16(buf, p + 3)
                if (p + 5 + n > buf.size) return null
                return String(buf, p + 5, n, Charsets.US_ASCII).lowercase()
            }
            p += len
        }
        return null
    }

    private fun httpHost(buf: ByteArray): String? {
        val text = String(buf, 0, minOf(buf.size, 4096), Charsets.ISO_8859_1)
        if (httpMethods.none { text.startsWith(it) }) return null
        val headerEnd = text.indexOf("\r\n\r\n").let { if (it < 0) text.length else it }
        for (line in text.substring(0, headerEnd).split("\r\n").drop(1)) {
            if (!line.startsWith("host:", ignoreCase = true)) continue
            // "example.com:8080" and "[::1]:8080" lose the port.
            val value = line.substring(5).trim()
            val host = if (value.startsWith("[")) value.substringBefore("]").substring(1)
                else value.substringBefore(':')
            return host.lowercase().ifEmpty { null }
        }
        return null
    }
}
