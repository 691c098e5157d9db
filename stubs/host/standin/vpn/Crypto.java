// Stand-in for the VPN server side of REALITY (test support, not app code): the primitives, from
// the JDK's own providers (X25519, Ed25519, HMAC, AES-GCM), with HKDF (RFC 5869) and TLS 1.3's
// key schedule helpers (RFC 8446 7.1) written out.
package standin.vpn;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.XECPublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private Crypto() {}

    static byte[] x25519(byte[] privateKey, byte[] publicKey) throws GeneralSecurityException {
        KeyFactory kf = KeyFactory.getInstance("XDH");
        byte[] u = publicKey.clone();
        u[31] &= 0x7f;
        KeyAgreement ka = KeyAgreement.getInstance("XDH");
        ka.init(kf.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey)));
        ka.doPhase(kf.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, new BigInteger(1, reverse(u)))), true);
        return ka.generateSecret();
    }

    static byte[] x25519Public(byte[] privateKey) throws GeneralSecurityException {
        byte[] base = new byte[32];
        base[0] = 9;
        return x25519(privateKey, base);
    }

    /** A fresh X25519 key pair: {private, public}, raw 32-byte strings. */
    static byte[][] x25519Pair() throws GeneralSecurityException {
        KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        byte[] pub = Arrays.copyOf(reverse(((XECPublicKey) pair.getPublic()).getU().toByteArray()), 32);
        byte[] encoded = pair.getPrivate().getEncoded();   // PKCS#8: the raw key is the last 32 bytes
        return new byte[][] {Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length), pub};
    }

    static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    static byte[] hmac(String alg, byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        return mac.doFinal(data);
    }

    static byte[] extract(byte[] salt, byte[] ikm) throws GeneralSecurityException {
        return hmac("HmacSHA256", salt.length == 0 ? new byte[32] : salt, ikm);
    }

    /**
     * Unlike RFC 5869, which caps the output at 255 hash lengths (8160 bytes for SHA-256), this
     * method checks no cap, and after 255 rounds its one-byte counter wraps.
     */
    static byte[] expand(byte[] prk, byte[] info, int length) throws GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = new byte[0];
        for (int i = 1; out.size() < length; i++) {
            t = hmac("HmacSHA256", prk, concat(t, info, new byte[] {(byte) i}));
            out.write(t, 0, t.length);
        }
        return Arrays.copyOf(out.toByteArray(), length);
    }

    static byte[] expandLabel(byte[] secret, String label, byte[] context, int length) throws GeneralSecurityException {
        byte[] full = ("tls13 " + label).getBytes();
        return expand(secret, concat(new byte[] {(byte) (length >> 8), (byte) length, (byte) full.length}, full,
                new byte[] {(byte) context.length}, context), length);
    }

    static byte[] deriveSecret(byte[] secret, String label, byte[] transcript) throws GeneralSecurityException {
        return expandLabel(secret, label, sha256(transcript), 32);
    }

    static byte[] sha256(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    static Cipher gcm(int mode, byte[] key, byte[] nonce, byte[] aad) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        c.updateAAD(aad);
        return c;
    }

    static byte[] nonce(byte[] iv, long seq) {
        byte[] n = iv.clone();
        for (int i = 0; i < 8; i++) n[n.length - 1 - i] ^= (byte) (seq >>> (8 * i));
        return n;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    static int u16(byte[] b, int p) {
        return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
    }

    static int u24(byte[] b, int p) {
        return ((b[p] & 0xff) << 16) | u16(b, p + 1);
    }
}
