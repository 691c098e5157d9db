package app.reality

import app.aead.CryptoHelper
import app.error.AppException
import app.flow.FlowResource
import app.net.CancellableTask
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * The client side of a REALITY handshake: TLS 1.3 (RFC 8446) with X25519 and
 * TLS_AES_128_GCM_SHA256, in a ClientHello shaped like a browser's, whose session id carries the
 * client's proof for the server (version, time and short id, sealed with a key only the holder of
 * the server's X25519 key can derive). The server proves itself back through its certificate:
 * an ed25519 certificate whose signature is HMAC-SHA512(authKey, public key). A server that cannot
 * (a real website answering for the camouflage name) fails the handshake.
 *
 * The steps are driven by the callbacks: HandshakeStepCallback (TCP up, ClientHello sent, Client
 * Finished sent), ResponseCallback 0 (first server bytes), RecordReadCallback (rest of the
 * ServerHello) and HandshakeReadCallback (rest of the encrypted server flight).
 */
class RealityHandshaker(val config: tunnel.FlowResource, @JvmField var connection: CancellableTask) {
    @JvmField var trafficKeys: FlowResource? = null
    @JvmField var closed = false
    @JvmField var ephemeralKey: ByteArray? = null
    @JvmField var authKey: ByteArray? = null
    @JvmField var clientHello: ByteArray? = null
    /** The handshake secret, from which the application secrets come. */
    @JvmField var hkdf: ByteArray? = null
    @JvmField var sharedSecret: ByteArray? = null
    /** Client and server handshake traffic secrets (first, second) with the server's key and IV (third, fourth). */
    @JvmField var handshakeKeys: FlowResource? = null
    @JvmField var transcript = ByteArray(0)
    /** Decrypted server handshake bytes not yet making a whole message. */
    private var pending = ByteArray(0)
    private var serverPublicKey: ByteArray? = null

    fun connect(host: String, port: Int, callback: tb.e_2) {
        connection.connect(host, port, HandshakeStepCallback(callback, this, 1))
    }

    /** Builds the ClientHello record, its session id sealed with the REALITY auth key. */
    fun buildSessionId(): ByteArray {
        val profile = config.profile.concrete()
        val random = ByteArray(32).also { rng.nextBytes(it) }
        val eph = RealityKeys.newPrivateKey()
        ephemeralKey = eph
        val shared = RealityKeys.x25519(eph, config.publicKey)
        if (shared.all { it.toInt() == 0 }) throw AppException("bad server public key", 0)
        val auth = CryptoHelper.hkdfExpand(CryptoHelper.hkdfExtract(random.copyOf(20), shared), "REALITY".toByteArray(), 32)
        authKey = auth
        val grease = if (profile.grease) GREASE[rng.nextInt(GREASE.size)] else -1
        val ext = ByteArrayOutputStream()
        fun extension(type: Int, body: ByteArray) { ext.write(u16(type)); ext.write(u16(body.size)); ext.write(body) }
        if (grease >= 0) extension(grease, ByteArray(0))
        val name = config.serverName.toByteArray(Charsets.US_ASCII)
        extension(0, u16(name.size + 3) + byteArrayOf(0) + u16(name.size) + name)
        extension(23, ByteArray(0))
        extension(0xff01, byteArrayOf(0))
        val groups = (if (grease >= 0) u16(grease) else ByteArray(0)) + u16(X25519) + u16(0x0017) + u16(0x0018)
        extension(10, u16(groups.size) + groups)
        extension(11, byteArrayOf(1, 0))
        extension(35, ByteArray(0))
        val alpn = byteArrayOf(2) + "h2".toByteArray() + byteArrayOf(8) + "http/1.1".toByteArray()
        extension(16, u16(alpn.size) + alpn)
        extension(5, byteArrayOf(1, 0, 0, 0, 0))
        val sigAlgs = intArrayOf(0x0403, 0x0804, 0x0401, 0x0503, 0x0805, 0x0501, 0x0806, 0x0601)
        extension(13, u16(sigAlgs.size * 2) + sigAlgs.fold(ByteArray(0)) { a, s -> a + u16(s) })
        extension(18, ByteArray(0))
        val share = (if (grease >= 0) u16(grease) + u16(1) + byteArrayOf(0) else ByteArray(0)) +
            u16(X25519) + u16(32) + RealityKeys.publicKey(eph)
        extension(51, u16(share.size) + share)
        extension(45, byteArrayOf(1, 1))
        val versions = (if (grease >= 0) u16(grease) else ByteArray(0)) + u16(0x0304) + u16(0x0303)
        extension(43, byteArrayOf(versions.size.toByte()) + versions)
        if (grease >= 0) extension(GREASE[(GREASE.indexOf(grease) + 1) % GREASE.size], byteArrayOf(0))
        val suites = (if (grease >= 0) u16(grease) else ByteArray(0)) + profile.cipherSuites.fold(ByteArray(0)) { a, s -> a + u16(s) }
        val body = ByteArrayOutputStream()
        body.write(byteArrayOf(3, 3))
        body.write(random)
        body.write(32)
        body.write(ByteArray(32))   // session id, sealed below
        body.write(u16(suites.size)); body.write(suites)
        body.write(byteArrayOf(1, 0))
        val extensions = ext.toByteArray()
        body.write(u16(extensions.size)); body.write(extensions)
        val hello = byteArrayOf(1) + u24(body.size()) + body.toByteArray()
        // Plain session id: version (3), reserved 0, unix time (4), short id (up to 8), zero padding.
        val plain = ByteArray(16)
        plain[0] = 1; plain[1] = 8; plain[2] = 0
        val now = System.currentTimeMillis() / 1000
        for (i in 0 until 4) plain[4 + i] = (now ushr (24 - 8 * i)).toByte()
        config.shortId.copyInto(plain, 8, 0, minOf(8, config.shortId.size))
        // Sealed with the ClientHello (session id still zero) as AAD, then written into it.
        CryptoHelper.seal(auth, random.copyOfRange(20, 32), hello, plain).copyInto(hello, SESSION_ID_OFFSET)
        return RealityRecordLayer.header(RealityRecordLayer.HANDSHAKE, hello.size).also { it[2] = 1 } + hello
    }

    /** Reads the ServerHello (reading on until its record is whole) and goes on to the encrypted flight. */
    fun parseServerHello(data: ByteArray, callback: tb.e_2) {
        if (data.size < 5 || data.size < 5 + u16At(data, 3)) {
            connection.read(RecordReadCallback(callback, this, data))
            return
        }
        try {
            val end = 5 + u16At(data, 3)
            val msg = data.copyOfRange(5, end)
            if (data[0].toInt() != RealityRecordLayer.HANDSHAKE || msg[0].toInt() != 2) throw AppException("expected ServerHello", 0)
            var p = 4 + 2
            if (msg.copyOfRange(p, p + 32).contentEquals(HELLO_RETRY_RANDOM)) throw AppException("HelloRetryRequest not supported", 0)
            p += 32
            p += 1 + (msg[p].toInt() and 0xff)
            val suite = u16At(msg, p)
            if (suite != 0x1301) throw AppException("unsupported cipher suite 0x${Integer.toHexString(suite)}", 0)
            p += 3
            val extEnd = p + 2 + u16At(msg, p)
            p += 2
            var version = 0
            var serverShare: ByteArray? = null
            while (p + 4 <= extEnd) {
                val type = u16At(msg, p)
                val len = u16At(msg, p + 2)
                if (type == 43) version = u16At(msg, p + 4)
                if (type == 51 && u16At(msg, p + 4) == X25519 && u16At(msg, p + 6) == 32) serverShare = msg.copyOfRange(p + 8, p + 40)
                p += 4 + len
            }
            if (version != 0x0304) throw AppException("server did not choose TLS 1.3", 0)
            val share = serverShare ?: throw AppException("no X25519 key share", 0)
            val shared = RealityKeys.x25519(ephemeralKey!!, share)
            if (shared.all { it.toInt() == 0 }) throw AppException("bad server key share", 0)
            sharedSecret = shared
            transcript = clientHello!! + msg
            val early = CryptoHelper.hkdfExtract(ByteArray(0), ByteArray(32))
            val handshakeSecret = CryptoHelper.hkdfExtract(CryptoHelper.deriveSecret(early, "derived", ByteArray(0)), shared)
            hkdf = handshakeSecret
            val clientSecret = CryptoHelper.deriveSecret(handshakeSecret, "c hs traffic", transcript)
            val serverSecret = CryptoHelper.deriveSecret(handshakeSecret, "s hs traffic", transcript)
            handshakeKeys = FlowResource(clientSecret, serverSecret, key(serverSecret), iv(serverSecret))
            processHandshake(data.copyOfRange(end, data.size), 0, callback)
        } catch (t: Throwable) {
            callback.invoke(null, t)
        }
    }

    /**
     * Decrypts the server's records (step counts those already decrypted: their sequence number)
     * and checks EncryptedExtensions, Certificate, CertificateVerify and Finished, reading on
     * while they are incomplete; then sends Client Finished.
     */
    fun processHandshake(data: ByteArray, step: Int, callback: tb.e_2) {
        try {
            val keys = handshakeKeys ?: throw AppException("no handshake keys", 0)
            var buf = data
            var seq = step
            while (buf.size >= 5 && buf.size >= 5 + u16At(buf, 3)) {
                val end = 5 + u16At(buf, 3)
                val type = buf[0].toInt() and 0xff
                val record = buf.copyOfRange(0, end)
                buf = buf.copyOfRange(end, buf.size)
                when (type) {
                    RealityRecordLayer.CHANGE_CIPHER_SPEC -> continue
                    RealityRecordLayer.ALERT -> throw AppException("TLS Alert level=${record.getOrElse(5) { 0 }} desc=${record.getOrElse(6) { 0 }}")
                    RealityRecordLayer.APPLICATION_DATA -> {}
                    else -> throw AppException("unexpected content type $type")
                }
                val inner = CryptoHelper.open(keys.third, CryptoHelper.nonceFor((seq++).toLong(), keys.fourth), record.copyOfRange(0, 5), record.copyOfRange(5, end))
                var last = inner.size - 1
                while (last >= 0 && inner[last].toInt() == 0) last--
                if (last < 0 || inner[last].toInt() != RealityRecordLayer.HANDSHAKE) throw AppException("unexpected record in handshake", 0)
                pending += inner.copyOf(last)
                while (pending.size >= 4 && pending.size >= 4 + u24At(pending, 1)) {
                    val len = 4 + u24At(pending, 1)
                    val msg = pending.copyOf(len)
                    pending = pending.copyOfRange(len, pending.size)
                    if (handleMessage(msg, keys, callback)) return
                }
            }
            connection.read(HandshakeReadCallback(callback, this, buf, seq))
        } catch (t: Throwable) {
            callback.invoke(null, t)
        }
    }

    /** One server handshake message; true once Finished was checked and Client Finished is on its way. */
    private fun handleMessage(msg: ByteArray, keys: FlowResource, callback: tb.e_2): Boolean {
        when (msg[0].toInt()) {
            ENCRYPTED_EXTENSIONS -> {}
            CERTIFICATE -> verifyCertificate(msg)
            CERTIFICATE_VERIFY -> {
                val pub = serverPublicKey ?: throw AppException("CertificateVerify before Certificate", 0)
                if (u16At(msg, 4) != 0x0807) throw AppException("unexpected signature scheme", 0)
                val content = ByteArray(64) { 0x20 } + "TLS 1.3, server CertificateVerify".toByteArray() + byteArrayOf(0) + CryptoHelper.sha256(transcript)
                val verifier = Signature.getInstance("Ed25519")
                verifier.initVerify(KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(ED25519_SPKI + pub)))
                verifier.update(content)
                if (!verifier.verify(msg.copyOfRange(8, 8 + u16At(msg, 6)))) throw AppException("bad CertificateVerify", 0)
            }
            FINISHED -> {
                if (serverPublicKey == null) throw AppException("no server certificate", 0)
                val expected = CryptoHelper.hmac("HmacSHA256", CryptoHelper.expandLabel(keys.second, "finished", ByteArray(0), 32), CryptoHelper.sha256(transcript))
                if (!expected.contentEquals(msg.copyOfRange(4, msg.size))) throw AppException("bad server Finished", 0)
                transcript += msg
                sendFinished(keys, callback)
                return true
            }
            else -> throw AppException("unexpected handshake message ${msg[0]}", 0)
        }
        transcript += msg
        return false
    }

    /** The server's ed25519 key, accepted only with REALITY's HMAC in the signature field. */
    private fun verifyCertificate(msg: ByteArray) {
        var p = 4
        p += 1 + (msg[p].toInt() and 0xff)
        p += 3
        val cert = msg.copyOfRange(p + 3, p + 3 + u24At(msg, p))
        val at = indexOf(cert, ED25519_SPKI)
        if (at < 0) throw AppException("REALITY: server certificate is not ed25519", 0)
        val pub = cert.copyOfRange(at + ED25519_SPKI.size, at + ED25519_SPKI.size + 32)
        // Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue BIT STRING }
        var q = derBody(cert, 0)
        q = derEnd(cert, q)
        q = derEnd(cert, q)
        val signature = cert.copyOfRange(derBody(cert, q) + 1, derEnd(cert, q))
        if (!CryptoHelper.hmac("HmacSHA512", authKey!!, pub).contentEquals(signature)) {
            throw AppException("REALITY: server not verified (wrong key or not a REALITY server)", 0)
        }
        serverPublicKey = pub
    }

    private fun sendFinished(keys: FlowResource, callback: tb.e_2) {
        val verify = CryptoHelper.hmac("HmacSHA256", CryptoHelper.expandLabel(keys.first, "finished", ByteArray(0), 32), CryptoHelper.sha256(transcript))
        val master = CryptoHelper.hkdfExtract(CryptoHelper.deriveSecret(hkdf!!, "derived", ByteArray(0)), ByteArray(32))
        val clientApp = CryptoHelper.deriveSecret(master, "c ap traffic", transcript)
        val serverApp = CryptoHelper.deriveSecret(master, "s ap traffic", transcript)
        trafficKeys = FlowResource(key(clientApp), iv(clientApp), key(serverApp), iv(serverApp))
        val inner = byteArrayOf(FINISHED.toByte()) + u24(verify.size) + verify + byteArrayOf(RealityRecordLayer.HANDSHAKE.toByte())
        val header = RealityRecordLayer.header(RealityRecordLayer.APPLICATION_DATA, inner.size + 16)
        val record = header + CryptoHelper.seal(key(keys.first), CryptoHelper.nonceFor(0, iv(keys.first)), header, inner)
        // Middlebox compatibility: a ChangeCipherSpec goes first, as browsers send it.
        connection.write(byteArrayOf(20, 3, 3, 0, 1, 1) + record, HandshakeStepCallback(callback, this, 0))
    }

    private companion object {
        const val X25519 = 0x001d
        const val SESSION_ID_OFFSET = 4 + 2 + 32 + 1
        const val ENCRYPTED_EXTENSIONS = 8
        const val CERTIFICATE = 11
        const val CERTIFICATE_VERIFY = 15
        const val FINISHED = 20
        val rng = SecureRandom()
        val GREASE = IntArray(16) { 0x0a0a + 0x1010 * it }
        val HELLO_RETRY_RANDOM = CryptoHelper.sha256("HelloRetryRequest".toByteArray())
        /** SubjectPublicKeyInfo of an ed25519 key up to the key itself. */
        val ED25519_SPKI = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)

        fun key(secret: ByteArray) = CryptoHelper.expandLabel(secret, "key", ByteArray(0), 16)
        fun iv(secret: ByteArray) = CryptoHelper.expandLabel(secret, "iv", ByteArray(0), 12)
        fun u16(v: Int) = byteArrayOf((v shr 8).toByte(), v.toByte())
        fun u24(v: Int) = byteArrayOf((v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
        fun u16At(b: ByteArray, p: Int) = ((b[p].toInt() and 0xff) shl 8) or (b[p + 1].toInt() and 0xff)
        fun u24At(b: ByteArray, p: Int) = ((b[p].toInt() and 0xff) shl 16) or u16At(b, p + 1)

        fun indexOf(data: ByteArray, part: ByteArray): Int =
            (0..data.size - part.size).firstOrNull { i -> part.indices.all { data[i + it] == part[it] } } ?: -1

        /** Offset of the contents of the DER element at p. */
        fun derBody(b: ByteArray, p: Int): Int {
            val first = b[p + 1].toInt() and 0xff
            return if (first < 0x80) p + 2 else p + 2 + (first and 0x7f)
        }

        /** Offset just past the DER element at p. */
        fun derEnd(b: ByteArray, p: Int): Int {
            val first = b[p + 1].toInt() and 0xff
            if (first < 0x80) return p + 2 + first
            var len = 0
            for (i in 0 until (first and 0x7f)) len = (len shl 8) or (b[p + 2 + i].toInt() and 0xff)
            return derBody(b, p) + len
        }
    }
}
