/*
 * Supplies the TLS 1.3 record and key-schedule primitives. nonceFor turns a record sequence number
 * into the per-record nonce that seal and open use. hkdfExtract, expandLabel and deriveSecret
 * build the key schedule, and every expansion goes through hkdfExpand over hmac. The object holds
 * no state, so its calls may come in any order.
 */
package app.aead

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-GCM with TLS 1.3's per-record nonce, and HKDF-SHA256 (RFC 5869) with TLS 1.3's labels (RFC 8446 7.1). */
object CryptoHelper {
    /** The IV with the 64-bit sequence number XORed into its last 8 bytes. */
    fun nonceFor(seq: Long, iv: ByteArray): ByteArray {
        val nonce = iv.copyOf()
        // Byte i of seq, counted from the least significant, is XORed into the i-th byte from the
        // end; seq 1 with a 12-byte IV changes only the last byte's low bit.
        for (i in 0 until 8) {
            val at = nonce.size - 1 - i
            nonce[at] = (nonce[at].toInt() xor (seq ushr (8 * i)).toInt()).toByte()
        }
        return nonce
    }

    fun seal(key: ByteArray, nonce: ByteArray, aad: ByteArray, plaintext: ByteArray): ByteArray =
        gcm(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(plaintext)

    /** Throws AEADBadTagException when the data or its header were altered or the key is wrong. */
    fun open(key: ByteArray, nonce: ByteArray, aad: ByteArray, ciphertext: ByteArray): ByteArray =
        gcm(Cipher.DECRYPT_MODE, key, nonce, aad).doFinal(ciphertext)

    private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            updateAAD(aad)
        }

    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    fun hmac(algorithm: String, key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance(algorithm).run { init(SecretKeySpec(key, algorithm)); doFinal(data) }

    /**
     * An empty salt becomes 32 zero bytes, SHA-256's hash length, as HKDF specifies.
     */
    fun hkdfExtract(salt: ByteArray, ikm: ByteArray): ByteArray =
        hmac("HmacSHA256", if (salt.isEmpty()) ByteArray(32) else salt, ikm)

    fun hkdfExpand(prk: ByteArray, info: ByteArray, length: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        var block = ByteArray(0)
        var i = 1
        // Each block is the HMAC of the previous block, info and a one-byte counter starting at 1;
        // 40 bytes takes two blocks, and the last 24 bytes are cut off.
        while (out.size() < length) {
            block = hmac("HmacSHA256", prk, block + info + byteArrayOf(i++.toByte()))
            out.write(block)
        }
        return out.toByteArray().copyOf(length)
    }

    fun expandLabel(secret: ByteArray, label: String, context: ByteArray, length: Int): ByteArray {
        val full = ("tls13 $label").toByteArray(Charsets.US_ASCII)
        // HkdfLabel layout: two-byte length, label length, "tls13 " plus label, context length,
        // context; length 32 with "key" starts 0, 32, 9.
        val info = byteArrayOf((length shr 8).toByte(), length.toByte(), full.size.toByte()) + full +
            byteArrayOf(context.size.toByte()) + context
        return hkdfExpand(secret, info, length)
    }

    fun deriveSecret(secret: ByteArray, label: String, transcript: ByteArray): ByteArray =
        expandLabel(secret, label, sha256(transcript), 32)
}
