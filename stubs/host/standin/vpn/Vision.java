// Stand-in for the VPN server side of XTLS Vision (test support, not app code): the padded blocks
// (command 0 continue, 1 end, 2 direct | content length | padding length | content | padding,
// the first block each way led by the user id) of the first packets, the look at the inner
// traffic for TLS, and the switch to raw copy after "direct".
package standin.vpn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

final class Vision {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] SEED = {900, 500, 900, 256};
    private static final byte[] TLS13 = {0x00, 0x2b, 0x00, 0x02, 0x03, 0x04};

    private final RealityServerConn conn;
    private final byte[] userId;
    private int packetsToFilter = 8;
    private boolean isTls, isTls12OrAbove, enableXtls;
    private int remainingServerHello;
    private boolean userIdSent, writePadding, writeDirect;
    private boolean readPadding, readDirect;
    private int remainingCommand = -1, remainingContent = -1, remainingPadding = -1, command;

    Vision(RealityServerConn conn, byte[] userId, boolean enabled) {
        this.conn = conn;
        this.userId = userId;
        this.writePadding = enabled;
        this.readPadding = enabled;
    }

    private synchronized void filter(byte[] b) {
        if (packetsToFilter <= 0) return;
        packetsToFilter--;
        if (b.length >= 6 && b[0] == 0x16 && b[1] == 3) {
            if (b[2] == 3 && b[5] == 2) {
                remainingServerHello = Crypto.u16(b, 3) + 5;
                isTls12OrAbove = true;
                isTls = true;
            } else if (b[5] == 1) {
                isTls = true;
            }
        }
        if (remainingServerHello > 0) {
            int end = Math.min(remainingServerHello, b.length);
            remainingServerHello -= b.length;
            boolean found = false;
            for (int i = 0; i + TLS13.length <= end && !found; i++) found = Arrays.equals(Arrays.copyOfRange(b, i, i + TLS13.length), TLS13);
            if (found) {
                // Xray also reads the ServerHello's cipher suite and turns on direct copy only for
                // a TLS 1.3 suite other than TLS_AES_128_CCM_8_SHA256. This stub turns it on when
                // the supported_versions bytes alone are found.
                enableXtls = true;
                packetsToFilter = 0;
            } else if (remainingServerHello <= 0) {
                packetsToFilter = 0;
            }
        }
    }

    /** Sends data to the client: padded while padding lasts, then as records, or raw after "direct". */
    synchronized void send(byte[] data) throws IOException, GeneralSecurityException {
        if (writeDirect) { conn.writeRaw(data); return; }
        if (!writePadding) { conn.write(data); return; }
        filter(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean longPadding = isTls, direct = false;
        int max = 8192 - 21, n = Math.max(1, (data.length + max - 1) / max);
        for (int i = 0; i < n; i++) {
            byte[] chunk = Arrays.copyOfRange(data, i * max, Math.min(data.length, (i + 1) * max));
            boolean last = i == n - 1;
            if (isTls && chunk.length >= 6 && chunk[0] == 0x17 && chunk[1] == 3 && chunk[2] == 3 && wholeRecords(data)) {
                if (enableXtls) direct = true;
                out.write(block(chunk, !last ? 0 : enableXtls ? 2 : 1, true));
                writePadding = false;
                longPadding = false;
                continue;
            } else if (!isTls12OrAbove && packetsToFilter <= 1) {
                writePadding = false;
                out.write(block(chunk, 1, longPadding));
                out.write(Arrays.copyOfRange(data, Math.min(data.length, (i + 1) * max), data.length));
                break;
            }
            out.write(block(chunk, last && !writePadding ? (enableXtls ? 2 : 1) : 0, longPadding));
        }
        conn.write(out.toByteArray());
        if (direct) writeDirect = true;
    }

    private static boolean wholeRecords(byte[] b) {
        int p = 0;
        while (p + 5 <= b.length) {
            if (b[p] != 0x17 || b[p + 1] != 3 || b[p + 2] != 3) return false;
            p += 5 + Crypto.u16(b, p + 3);
        }
        return p == b.length;
    }

    private byte[] block(byte[] content, int cmd, boolean longPadding) {
        int padding = content.length < SEED[0] && longPadding ? RANDOM.nextInt(SEED[1]) + SEED[2] - content.length : RANDOM.nextInt(SEED[3]);
        padding = Math.max(0, Math.min(padding, 8192 - 21 - content.length));
        byte[] head = {(byte) cmd, (byte) (content.length >> 8), (byte) content.length, (byte) (padding >> 8), (byte) padding};
        byte[] id = userIdSent ? new byte[0] : userId;
        userIdSent = true;
        return Crypto.concat(id, head, content, new byte[padding]);
    }

    /** The next bytes from the client, unpadded; null at the end of the stream. */
    byte[] receive() throws IOException, GeneralSecurityException {
        while (true) {
            byte[] d = readDirect ? conn.readRaw() : conn.read();
            if (d == null) return null;
            d = accept(d);
            if (d.length > 0) return d;
        }
    }

    /** Unpads bytes that came from the client (with the request header or after). */
    byte[] accept(byte[] d) throws IOException {
        boolean direct = false;
        if (readPadding && !readDirect) {
            d = unpad(d);
            if (remainingContent > 0 || remainingPadding > 0 || command == 0) {
                // still padded
            } else if (command == 1) {
                readPadding = false;
            } else if (command == 2) {
                readPadding = false;
                direct = true;
            } else {
                throw new IOException("unknown Vision command " + command);
            }
        }
        filter(d);
        if (direct) readDirect = true;
        return d;
    }

    private byte[] unpad(byte[] b) {
        int p = 0;
        if (remainingCommand == -1 && remainingContent == -1 && remainingPadding == -1) {
            if (b.length < 21 || !Arrays.equals(Arrays.copyOf(b, 16), userId)) return b;
            p = 16;
            remainingCommand = 5;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (p < b.length) {
            if (remainingCommand > 0) {
                int v = b[p++] & 0xff;
                switch (remainingCommand) {
                    case 5: command = v; break;
                    case 4: remainingContent = v << 8; break;
                    case 3: remainingContent |= v; break;
                    case 2: remainingPadding = v << 8; break;
                    default: remainingPadding |= v;
                }
                remainingCommand--;
            } else if (remainingContent > 0) {
                int n = Math.min(remainingContent, b.length - p);
                out.write(b, p, n);
                p += n;
                remainingContent -= n;
            } else if (remainingPadding > 0) {
                int n = Math.min(remainingPadding, b.length - p);
                p += n;
                remainingPadding -= n;
            }
            if (remainingCommand <= 0 && remainingContent == 0 && remainingPadding == 0) {
                if (command == 0) {
                    remainingCommand = 5;
                } else {
                    remainingCommand = -1;
                    remainingContent = -1;
                    remainingPadding = -1;
                    out.write(b, p, b.length - p);
                    break;
                }
            }
        }
        return out.toByteArray();
    }
}
