package tunnel

import app.reality.BrowserProfile

/** What a REALITY handshake needs: the camouflage SNI, the server's X25519 key, the short id and the ClientHello shape. */
class FlowResource(
    val serverName: String,
    val publicKey: ByteArray,
    val shortId: ByteArray,
    val profile: BrowserProfile,
)
