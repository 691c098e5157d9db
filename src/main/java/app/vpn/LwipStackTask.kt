/*
 * Runnable with two modes chosen by kind: 0 runs the blocking tun reader loop, and any other value
 * runs a crypto self-test and then initialises the native stack and its two periodic timers.
 */
package app.vpn

import app.actions.ActionLambda
import app.aead.CryptoHelper
import app.reality.RealityKeys
import com.google.android.gms.internal.play_billing.v1_2
import com.sylaren.android.engine.LwipNative
import android.util.Log
import app.vpn.TimeoutTask as StackTimerTask

class LwipStackTask(val stack: LwipStack, val kind: Int) : Runnable {
    override fun run() {
        val stack = stack
        when (kind) {
            0 -> {
            val input = stack.tunInput ?: return
            // The 32 KiB buffer is reused on every read, so each packet is copied to its exact
            // length before it is posted.
            val buf = ByteArray(32768)
            while (stack.running && !Thread.currentThread().isInterrupted) {
                try {
                    val n = input.read(buf)
                    // A negative count means end of stream and ends the thread; stop also ends the
                    // loop by clearing running or interrupting the thread.
                    if (n < 0) return
                    if (n == 0) continue
                    val packet = buf.copyOf(n)
                    stack.rxBytes.addAndGet(n.toLong())
                    stack.post(ActionLambda(stack, 7, packet))
                } catch (t: Throwable) {
                    // stop closes the stream, so read errors after stop are expected and are not
                    // logged; either way the thread exits.
                    if (!stack.running) return
                    Log.w("LwipStack", "tun read error: ${t.message}")
                    return
                }
            }
        }
        else -> {
            // The native side reaches this stack through the static LwipNative.stack, so it is set
            // before nativeInit.
            LwipNative.stack = stack

            // Known-answer self-test of the X25519, HKDF and AES-GCM primitives.
            try {
                val key = RealityKeys.x25519(
                    v1_2.z("a546e36bf0527c9d3b16154b82465edd62144c0ac1fc5a18506a2244ba449ac4"),
                    v1_2.z("e6db6867583030db3594c1a424b15f7c726624ec26b3353b10a903a6d0ab1c4c"),
                )
                val x25519Pub = v1_2.A(key)
                val x25519Ok =
                    x25519Pub == "c3da55379de9c6908e94ea4df28d084f32eccf03491c71f754b4075577a28552"
                val derivedOk = v1_2.R()
                val ecdhe = ByteArray(16) { it.toByte() }
                val nonce = ByteArray(12) { (it + 1).toByte() }
                val aad = byteArrayOf(0x17, 0x03, 0x03, 0x00, 0x10)
                val pt = "hello reality".toByteArray()
                // A nonce for sequence 5 is derived, and sealing then opening with it must return
                // the original plaintext.
                val seqNonce = CryptoHelper.nonceFor(5L, nonce)
                val enc = CryptoHelper.seal(ecdhe, seqNonce, aad, pt)
                val dec = CryptoHelper.open(ecdhe, seqNonce, aad, enc)
                val gcmOk = dec.contentEquals(pt)
                if (x25519Ok && derivedOk && gcmOk) Log.i("CryptoSelfTest", "crypto self-test PASS (x25519 + hkdf + aes-gcm)")
                else Log.e("CryptoSelfTest", "crypto self-test FAIL: x25519=$x25519Ok hkdf=$derivedOk gcm=$gcmOk")
            } catch (t: Throwable) {
                Log.e("CryptoSelfTest", "crypto self-test EXCEPTION: ${t.message}", t)
            }
            stack.txBytes.set(0)
            stack.rxBytes.set(0)
            stack.nativeHandle = LwipNative.nativeInit()
            // The fast timer fires every 250 ms and the slow timer every 1000 ms; each first runs
            // one period after start.
            stack.fastTimer = stack.scheduleAtFixedRate(250L, 250L, StackTimerTask(stack, 0))
            stack.slowTimer = stack.scheduleAtFixedRate(1000L, 1000L, StackTimerTask(stack, 1))
        }
        }
    }
}
