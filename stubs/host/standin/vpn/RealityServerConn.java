// Stand-in for the VPN server side of REALITY (test support, not app code): a TLS 1.3 server
// (TLS_AES_128_GCM_SHA256, X25519, an ed25519 certificate) that authenticates the client by the
// sealed session id of its ClientHello and proves itself with REALITY's certificate signature,
// HMAC-SHA512(authKey, public key). A client that does not authenticate gets an ordinary
// self-signed certificate, as from the website whose name it used.
package standin.vpn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import javax.crypto.Cipher;

final class RealityServerConn {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int HANDSHAKE = 22, APPLICATION_DATA = 23, ALERT = 21, CCS = 20;

    final Socket socket;
    final DataInputStream in;
    final OutputStream out;
    boolean authenticated;
    String serverName;
    private byte[] clientKey, clientIv, serverKey, serverIv;
    private long readSeq, writeSeq;

    private RealityServerConn(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
        this.out = socket.getOutputStream();
    }

    /** Runs the handshake; returns null when the client did not finish it (for instance after rejecting the certificate). */
    static RealityServerConn accept(Socket socket, VpnServer.Keys keys) throws IOException, GeneralSecurityException {
        RealityServerConn c = new RealityServerConn(socket);
        return c.handshake(keys) ? c : null;
    }

    private byte[] readRecord() throws IOException {
        byte[] header = new byte[5];
        in.readFully(header);
        byte[] body = new byte[Crypto.u16(header, 3)];
        in.readFully(body);
        return Crypto.concat(header, body);
    }

    private boolean handshake(VpnServer.Keys keys) throws IOException, GeneralSecurityException {
        byte[] record = readRecord();
        if (record[0] != HANDSHAKE || record[5] != 1) return false;
        byte[] hello = Arrays.copyOfRange(record, 5, record.length);
        byte[] random = Arrays.copyOfRange(hello, 6, 38);
        int p = 38;
        byte[] sessionId = Arrays.copyOfRange(hello, p + 1, p + 1 + (hello[p] & 0xff));
        p += 1 + (hello[p] & 0xff);
        boolean aes128 = false;
        for (int i = 0; i < Crypto.u16(hello, p); i += 2) if (Crypto.u16(hello, p + 2 + i) == 0x1301) aes128 = true;
        p += 2 + Crypto.u16(hello, p);
        p += 1 + (hello[p] & 0xff);
        int end = p + 2 + Crypto.u16(hello, p);
        p += 2;
        byte[] share = null;
        boolean tls13 = false;
        while (p + 4 <= end) {
            int type = Crypto.u16(hello, p), len = Crypto.u16(hello, p + 2);
            int q = p + 4;
            // REALITY's server takes a client only if this name is among its configured server
            // names, but this stub records the name and never checks it.
            if (type == 0) serverName = new String(hello, q + 5, Crypto.u16(hello, q + 3));
            if (type == 43) for (int i = 0; i < (hello[q] & 0xff); i += 2) if (Crypto.u16(hello, q + 1 + i) == 0x0304) tls13 = true;
            if (type == 51) {
                for (int r = q + 2; r + 4 <= q + 2 + Crypto.u16(hello, q); r += 4 + Crypto.u16(hello, r + 2)) {
                    if (Crypto.u16(hello, r) == 0x001d && Crypto.u16(hello, r + 2) == 32) share = Arrays.copyOfRange(hello, r + 4, r + 36);
                }
            }
            p += 4 + len;
        }
        // Under RFC 8446, a server answers a hello that lists X25519 as a group but sends no share
        // for it with a HelloRetryRequest. This stub sends the handshake_failure alert instead,
        // and TLS_AES_128_GCM_SHA256 is the only suite it accepts.
        if (!aes128 || !tls13 || share == null) {
            out.write(new byte[] {ALERT, 3, 3, 0, 2, 2, 40});   // handshake_failure
            return false;
        }

        // REALITY: the session id, sealed by the client with a key from X25519(client, server key).
        byte[] authKey = Crypto.expand(Crypto.extract(Arrays.copyOf(random, 20), Crypto.x25519(keys.privateKey, share)), "REALITY".getBytes(), 32);
        try {
            byte[] aad = hello.clone();
            Arrays.fill(aad, 39, 39 + 32, (byte) 0);
            byte[] plain = Crypto.gcm(Cipher.DECRYPT_MODE, authKey, Arrays.copyOfRange(random, 20, 32), aad).doFinal(sessionId);
            // Xray's REALITY server also reads a client version from the first plaintext bytes and
            // a Unix time from bytes 4 to 8, which it can check against configured limits, and
            // looks the short id up in a list. This stub checks only bytes 8 to 16 against its one
            // short id, cut or zero-padded to 8 bytes.
            authenticated = sessionId.length == 32 && Arrays.equals(Arrays.copyOfRange(plain, 8, 16), Arrays.copyOf(keys.shortId, 8));
        } catch (GeneralSecurityException e) {
            authenticated = false;
        }

        byte[][] eph = Crypto.x25519Pair();
        byte[] shared = Crypto.x25519(eph[0], share);
        byte[] serverRandom = new byte[32];
        RANDOM.nextBytes(serverRandom);
        byte[] shBody = Crypto.concat(new byte[] {3, 3}, serverRandom, new byte[] {(byte) sessionId.length}, sessionId,
                new byte[] {0x13, 0x01, 0, 0, 46, 0, 43, 0, 2, 3, 4, 0, 51, 0, 36, 0, 0x1d, 0, 32}, eph[1]);
        byte[] serverHello = Crypto.concat(new byte[] {2, 0, (byte) (shBody.length >> 8), (byte) shBody.length}, shBody);
        byte[] transcript = Crypto.concat(hello, serverHello);

        byte[] early = Crypto.extract(new byte[0], new byte[32]);
        byte[] hs = Crypto.extract(Crypto.deriveSecret(early, "derived", new byte[0]), shared);
        byte[] cHs = Crypto.deriveSecret(hs, "c hs traffic", transcript);
        byte[] sHs = Crypto.deriveSecret(hs, "s hs traffic", transcript);
        serverKey = Crypto.expandLabel(sHs, "key", new byte[0], 16);
        serverIv = Crypto.expandLabel(sHs, "iv", new byte[0], 12);
        clientKey = Crypto.expandLabel(cHs, "key", new byte[0], 16);
        clientIv = Crypto.expandLabel(cHs, "iv", new byte[0], 12);

        ByteArrayOutputStream flight = new ByteArrayOutputStream();
        flight.write(Crypto.concat(new byte[] {HANDSHAKE, 3, 3, (byte) (serverHello.length >> 8), (byte) serverHello.length}, serverHello));
        flight.write(new byte[] {CCS, 3, 3, 0, 1, 1});
        byte[] ee = {8, 0, 0, 2, 0, 0};
        // REALITY's server hands an unauthenticated client on to the configured target website,
        // which finishes the handshake. This stub finishes it with its own self-signed
        // certificate, and accept then returns null even when the client completes it.
        byte[] cert = keys.certificate(authenticated ? Crypto.hmac("HmacSHA512", authKey, keys.edPublic) : null);
        byte[] entry = Crypto.concat(u24(cert.length), cert, new byte[] {0, 0});
        byte[] certBody = Crypto.concat(new byte[] {0}, u24(entry.length), entry);
        byte[] certificate = message(11, certBody);
        transcript = Crypto.concat(transcript, ee, certificate);
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(keys.edPrivate);
        byte[] prefix = new byte[64];
        Arrays.fill(prefix, (byte) 0x20);
        signer.update(Crypto.concat(prefix, "TLS 1.3, server CertificateVerify".getBytes(), new byte[] {0}, Crypto.sha256(transcript)));
        byte[] sig = signer.sign();
        byte[] certVerify = message(15, Crypto.concat(new byte[] {8, 7, (byte) (sig.length >> 8), (byte) sig.length}, sig));
        transcript = Crypto.concat(transcript, certVerify);
        byte[] finished = message(20, Crypto.hmac("HmacSHA256", Crypto.expandLabel(sHs, "finished", new byte[0], 32), Crypto.sha256(transcript)));
        transcript = Crypto.concat(transcript, finished);
        for (byte[] m : new byte[][] {ee, certificate, certVerify, finished}) flight.write(seal(m, HANDSHAKE));
        out.write(flight.toByteArray());
        out.flush();

        byte[] master = Crypto.extract(Crypto.deriveSecret(hs, "derived", new byte[0]), new byte[32]);
        byte[] cAp = Crypto.deriveSecret(master, "c ap traffic", transcript);
        byte[] sAp = Crypto.deriveSecret(master, "s ap traffic", transcript);
        byte[] expected = Crypto.hmac("HmacSHA256", Crypto.expandLabel(cHs, "finished", new byte[0], 32), Crypto.sha256(transcript));

        byte[] clientFinished;
        try {
            do record = readRecord(); while (record[0] == CCS);
            clientFinished = open(record);
        } catch (EOFException e) {
            return false;
        }
        if (clientFinished == null || clientFinished[clientFinished.length - 1] != HANDSHAKE
                || !Arrays.equals(Arrays.copyOfRange(clientFinished, 4, clientFinished.length - 1), expected)) {
            return false;
        }
        clientKey = Crypto.expandLabel(cAp, "key", new byte[0], 16);
        clientIv = Crypto.expandLabel(cAp, "iv", new byte[0], 12);
        serverKey = Crypto.expandLabel(sAp, "key", new byte[0], 16);
        serverIv = Crypto.expandLabel(sAp, "iv", new byte[0], 12);
        readSeq = 0;
        writeSeq = 0;
        return authenticated;
    }

    private static byte[] u24(int v) {
        return new byte[] {(byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] message(int type, byte[] body) {
        return Crypto.concat(new byte[] {(byte) type}, u24(body.length), body);
    }

    private byte[] seal(byte[] content, int type) throws GeneralSecurityException {
        byte[] inner = Crypto.concat(content, new byte[] {(byte) type});
        byte[] header = {APPLICATION_DATA, 3, 3, (byte) ((inner.length + 16) >> 8), (byte) (inner.length + 16)};
        return Crypto.concat(header, Crypto.gcm(Cipher.ENCRYPT_MODE, serverKey, Crypto.nonce(serverIv, writeSeq++), header).doFinal(inner));
    }

    /** The inner plaintext of an encrypted record, content type last and padding removed. */
    private byte[] open(byte[] record) throws GeneralSecurityException {
        if (record[0] != APPLICATION_DATA) return null;
        byte[] inner = Crypto.gcm(Cipher.DECRYPT_MODE, clientKey, Crypto.nonce(clientIv, readSeq++), Arrays.copyOf(record, 5))
                .doFinal(record, 5, record.length - 5);
        int end = inner.length - 1;
        while (end >= 0 && inner[end] == 0) end--;
        return Arrays.copyOf(inner, end + 1);
    }

    /** The next application data; null at close_notify or the end of the stream. */
    byte[] read() throws IOException, GeneralSecurityException {
        while (true) {
            byte[] record;
            try {
                record = readRecord();
            } catch (EOFException e) {
                return null;
            }
            if (record[0] == CCS) continue;
            byte[] inner = open(record);
            if (inner == null) throw new IOException("unexpected record " + record[0]);
            int type = inner[inner.length - 1];
            if (type == APPLICATION_DATA) return Arrays.copyOf(inner, inner.length - 1);
            // Other inner types fall through and are dropped, so a client KeyUpdate is not applied
            // here, although RFC 8446 has the receiver switch keys.
            if (type == ALERT) return null;
        }
    }

    synchronized void write(byte[] data) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int off = 0;
        do {
            int n = Math.min(16384, data.length - off);
            records.write(seal(Arrays.copyOfRange(data, off, off + n), APPLICATION_DATA));
            off += n;
        } while (off < data.length);
        out.write(records.toByteArray());
        out.flush();
    }

    synchronized void writeRaw(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /** Raw bytes off the socket, past the record layer; null at the end of the stream. */
    byte[] readRaw() throws IOException {
        byte[] buf = new byte[16384];
        int n = in.read(buf);
        return n < 0 ? null : Arrays.copyOf(buf, n);
    }

    synchronized void closeNotify() {
        try {
            out.write(seal(new byte[] {1, 0}, ALERT));
            out.flush();
        } catch (Exception e) {
            // the client went away first
        }
    }

    static KeyPair ed25519() throws GeneralSecurityException {
        return KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
    }
}
