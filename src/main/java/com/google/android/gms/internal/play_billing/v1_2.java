package com.google.android.gms.internal.play_billing;

import app.aead.CryptoHelper;
import java.util.Arrays;
import m6.Crypto;

/**
 * The app's hex helpers and the HKDF known-answer check of the engine's crypto self-test, with the
 * library functions the shrinker placed here.
 */
public final class v1_2 {
    public static byte[] z(String hex) {
        return Crypto.INSTANCE.hexToBytes(hex);
    }

    public static String A(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** The clock icon of the support screens (reply time, last update). */
    public static androidx.compose.ui.graphics.vector.ImageVector x() {
        return androidx.compose.material.icons.outlined.ScheduleKt.getSchedule(androidx.compose.material.icons.Icons.Outlined.INSTANCE);
    }

    /** Stand-in for kotlin.ResultKt.throwOnFailure under its shrunk name: rethrows a failed result. */
    public static void S(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Stand-in for Compose's Offset(x, y) under its shrunk name: the packed position. */
    public static long a(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    /**
     * Stand-in for the private DragAndDropNode.contains(position) of Compose under its shrunk name:
     * whether an attached node's bounds in the root contain the packed position.
     */
    public static boolean d(androidx.compose.ui.Modifier.Node node, long position) {
        return app.traversal.DropTargets.contains(node, position);
    }

    /** RFC 5869 test case 1 (HKDF-SHA256): true when extract and expand give the published output. */
    public static boolean R() {
        byte[] prk = CryptoHelper.INSTANCE.hkdfExtract(z("000102030405060708090a0b0c"), z("0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b"));
        byte[] okm = CryptoHelper.INSTANCE.hkdfExpand(prk, z("f0f1f2f3f4f5f6f7f8f9"), 42);
        return Arrays.equals(prk, z("077709362c2e32df0ddc3f0dc47bba6390b6c73bb50f9c3122ec844ad7c2b3e5"))
                && Arrays.equals(okm, z("3cb25f25faacd57a90434f64d0362f2a2d2d0a90cf1a5a4c5db02d56ecc4c5bf34007208d5b887185865"));
    }

    /** Stops the VPN service. */
    public static void Q(android.content.Context context) {
        com.sylaren.android.service.SylaRenService.Companion.stop(context);
    }

    /** A card that runs onClick when tapped, around its content (ActionComposable case 0). */
    public static void b(functions.Function2 content, functions.Function0 onClick, modifier.Modifier modifier, runtime.Composer composer, int changed) {
        app.billing.ui.PaymentUiKt.tappableCard(content, onClick, modifier, composer, changed);
    }
}
