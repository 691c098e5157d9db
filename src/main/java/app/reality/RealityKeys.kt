/*
 * Computes X25519 keys and shared secrets with BigInteger arithmetic modulo 2^255-19.
 * newPrivateKey draws 32 random bytes, publicKey runs the ladder on the base point, and x25519
 * clamps the scalar and returns the affine u-coordinate.
 */
package app.reality

import java.math.BigInteger
import java.security.SecureRandom

/** X25519 (RFC 7748) on 32-byte little-endian strings, written out so it needs no provider. */
object RealityKeys {
    private val P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19))
    private val A24 = BigInteger.valueOf(121665)
    private val random = SecureRandom()

    fun newPrivateKey(): ByteArray = ByteArray(32).also { random.nextBytes(it) }

    /**
     * u = 9 in little-endian is the curve's base point.
     */
    fun publicKey(privateKey: ByteArray): ByteArray = x25519(privateKey, ByteArray(32).also { it[0] = 9 })

    /** The Montgomery ladder of RFC 7748 section 5. */
    fun x25519(scalar: ByteArray, u: ByteArray): ByteArray {
        val k = scalar.copyOf(32)
        // Clamping clears the low three bits, clears bit 255 and sets bit 254, so the ladder can
        // start at bit 254.
        k[0] = (k[0].toInt() and 248).toByte()
        k[31] = ((k[31].toInt() and 127) or 64).toByte()
        val kn = BigInteger(1, k.reversedArray())
        val uc = u.copyOf(32)
        uc[31] = (uc[31].toInt() and 127).toByte()
        val x1 = BigInteger(1, uc.reversedArray()).mod(P)
        var x2 = BigInteger.ONE; var z2 = BigInteger.ZERO
        var x3 = x1; var z3 = BigInteger.ONE
        var swap = false
        // Each step conditionally swaps the two points, then does one combined double-and-add; A24
        // is 121665.
        for (t in 254 downTo 0) {
            val bit = kn.testBit(t)
            if (swap != bit) { x2 = x3.also { x3 = x2 }; z2 = z3.also { z3 = z2 } }
            swap = bit
            val a = x2.add(z2); val aa = a.multiply(a).mod(P)
            val b = x2.subtract(z2); val bb = b.multiply(b).mod(P)
            val e = aa.subtract(bb)
            val c = x3.add(z3); val d = x3.subtract(z3)
            val da = d.multiply(a).mod(P); val cb = c.multiply(b).mod(P)
            x3 = da.add(cb).pow(2).mod(P)
            z3 = x1.multiply(da.subtract(cb).pow(2)).mod(P)
            x2 = aa.multiply(bb).mod(P)
            z2 = e.multiply(aa.add(A24.multiply(e))).mod(P)
        }
        if (swap) { x2 = x3; z2 = z3 }
        // Multiplying by z^(p-2) divides by z. A zero z gives all zeros, which callers reject. A
        // small result such as 5 becomes [5], then is zero-padded to 32 bytes.
        val out = x2.multiply(z2.modPow(P.subtract(BigInteger.valueOf(2)), P)).mod(P).toByteArray().reversedArray()
        return out.copyOf(32)
    }
}
