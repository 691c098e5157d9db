// Stand-in for the VPN servers the backend hands out (test support, not app code): VLESS over
// REALITY (see RealityServerConn) with XTLS Vision (see Vision), relaying TCP to its target and
// UDP over Mux.Cool/XUDP frames, to destinations on this machine, whose names resolve through
// the JVM's hosts file. It can also answer the start-up probe's host with a small HTTP responder.
package standin.vpn;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class VpnServer implements Closeable {
    /** The server's keys: REALITY's X25519 key and short id, the VLESS user id, and an ed25519 certificate key. */
    public static final class Keys {
        final byte[] privateKey;
        final byte[] shortId;
        final byte[] userId;
        final PrivateKey edPrivate;
        final byte[] edPublic;
        private final byte[] tbs;

        public Keys(byte[] privateKey, byte[] shortId, byte[] userId) throws GeneralSecurityException {
            this.privateKey = privateKey;
            this.shortId = shortId;
            this.userId = userId;
            KeyPair ed = RealityServerConn.ed25519();
            this.edPrivate = ed.getPrivate();
            byte[] spki = ed.getPublic().getEncoded();
            this.edPublic = Arrays.copyOfRange(spki, spki.length - 32, spki.length);
            byte[] ed25519 = der(0x30, der(0x06, new byte[] {0x2b, 0x65, 0x70}));
            byte[] name = der(0x30, der(0x31, der(0x30, Crypto.concat(der(0x06, new byte[] {0x55, 0x04, 0x03}),
                    der(0x0c, "www.example.com".getBytes())))));
            byte[] validity = der(0x30, Crypto.concat(der(0x17, "250101000000Z".getBytes()), der(0x17, "350101000000Z".getBytes())));
            this.tbs = der(0x30, Crypto.concat(der(0xa0, der(0x02, new byte[] {2})), der(0x02, new byte[] {1}), ed25519, name, validity, name, spki));
        }

        /** From stubs/host/standin/vpn/server.properties (the keys the backend stand-in hands out). */
        public static Keys fromProperties() throws IOException, GeneralSecurityException {
            Properties p = new Properties();
            try (InputStream in = java.nio.file.Files.newInputStream(java.nio.file.Paths.get("stubs/host/standin/vpn/server.properties"))) {
                p.load(in);
            }
            return new Keys(hex(p.getProperty("privateKey")), hex(p.getProperty("shortId")),
                    hex(p.getProperty("uuid").replace("-", "")));
        }

        /** The REALITY public key as configs carry it (URL-safe base64 without padding). */
        public String publicKey() throws GeneralSecurityException {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(Crypto.x25519Public(privateKey));
        }

        /** The certificate, its signature REALITY's HMAC, or without one a genuine self-signature. */
        byte[] certificate(byte[] hmac) throws GeneralSecurityException {
            byte[] sig = hmac;
            if (sig == null) {
                Signature s = Signature.getInstance("Ed25519");
                s.initSign(edPrivate);
                s.update(tbs);
                sig = s.sign();
            }
            return der(0x30, Crypto.concat(tbs, der(0x30, der(0x06, new byte[] {0x2b, 0x65, 0x70})), der(0x03, Crypto.concat(new byte[] {0}, sig))));
        }
    }

    static byte[] der(int tag, byte[] content) {
        int n = content.length;
        byte[] len = n < 0x80 ? new byte[] {(byte) n} : n < 0x100 ? new byte[] {(byte) 0x81, (byte) n} : new byte[] {(byte) 0x82, (byte) (n >> 8), (byte) n};
        return Crypto.concat(new byte[] {(byte) tag}, len, content);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public final Keys keys;
    private final Predicate<byte[]> knownUser;
    private final ServerSocket listener;
    private final List<Closeable> open = Collections.synchronizedList(new ArrayList<>());
    /** What the server relayed: "tcp host:port" and "udp host:port", in order. */
    public final List<String> relayed = Collections.synchronizedList(new ArrayList<>());

    /** Serves the user id of keys. */
    public VpnServer(Keys keys, InetSocketAddress bind) throws IOException {
        this(keys, bind, id -> Arrays.equals(id, keys.userId));
    }

    /** Serves the users knownUser accepts (16-byte ids), such as the backend stand-in's accounts. */
    public VpnServer(Keys keys, InetSocketAddress bind, Predicate<byte[]> knownUser) throws IOException {
        this.keys = keys;
        this.knownUser = knownUser;
        this.listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(bind);
        thread("vpn-accept", this::acceptLoop);
    }

    public int port() {
        return listener.getLocalPort();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                open.add(s);
                thread("vpn-conn", () -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            RealityServerConn conn = RealityServerConn.accept(socket, keys);
            if (conn == null) return;
            byte[] buf = new byte[0];
            int headerEnd;
            while ((headerEnd = requestLength(buf)) < 0) {
                byte[] d = conn.read();
                if (d == null) return;
                buf = Crypto.concat(buf, d);
            }
            byte[] user = Arrays.copyOfRange(buf, 1, 17);
            // Xray's VLESS inbound can pass such a connection to configured fallbacks, but this
            // stub only closes it.
            if (buf[0] != 0 || !knownUser.test(user)) return;   // unknown user
            int addons = buf[17] & 0xff;
            // Xray decodes the addons as protobuf and finds the flow wherever that field appears.
            // This stub reads it only when it is the first field and has a one-byte length.
            String flow = addons >= 2 && buf[18] == 0x0a ? new String(buf, 20, buf[19] & 0xff, StandardCharsets.US_ASCII) : "";
            int p = 18 + addons;
            int command = buf[p++];
            Vision vision = new Vision(conn, user, flow.equals("xtls-rprx-vision"));
            if (command == 1) {
                int port = Crypto.u16(buf, p);
                String host = address(buf, p + 2);
                byte[] first = vision.accept(Arrays.copyOfRange(buf, headerEnd, buf.length));
                relayTcp(conn, vision, host, port, first);
            } else if (command == 3) {
                conn.write(new byte[] {0, 0});
                new Mux(vision).run(vision.accept(Arrays.copyOfRange(buf, headerEnd, buf.length)));
            }
        } catch (Exception e) {
            // a connection that fails ends here; the others go on
        }
    }

    /** Length of the VLESS request header in buf, or -1 while it is incomplete. */
    private static int requestLength(byte[] b) {
        if (b.length < 18 || b.length < 18 + (b[17] & 0xff) + 1) return -1;
        int p = 18 + (b[17] & 0xff);
        if (b[p] == 3) return p + 1;
        p += 3;
        if (b.length <= p) return -1;
        int type = b[p];
        int len = type == 1 ? 4 : type == 3 ? 16 : b.length > p + 1 ? 1 + (b[p + 1] & 0xff) : Integer.MAX_VALUE;
        return b.length >= p + 1 + len ? p + 1 + len : -1;
    }

    /** The address at p: type 1 IPv4, 2 domain, 3 IPv6. */
    private static String address(byte[] b, int p) throws IOException {
        switch (b[p]) {
            case 1: return InetAddress.getByAddress(Arrays.copyOfRange(b, p + 1, p + 5)).getHostAddress();
            case 3: return InetAddress.getByAddress(Arrays.copyOfRange(b, p + 1, p + 17)).getHostAddress();
            default: return new String(b, p + 2, b[p + 1] & 0xff, StandardCharsets.US_ASCII);
        }
    }

    private void relayTcp(RealityServerConn conn, Vision vision, String host, int port, byte[] first) throws Exception {
        Socket target = new Socket();
        open.add(target);
        target.connect(new InetSocketAddress(InetAddress.getByName(host), port), 5000);
        relayed.add("tcp " + host + ":" + port);
        conn.write(new byte[] {0, 0});
        OutputStream toTarget = target.getOutputStream();
        if (first.length > 0) toTarget.write(first);
        thread("vpn-down", () -> {
            try (InputStream from = target.getInputStream()) {
                byte[] b = new byte[16384];
                for (int n; (n = from.read(b)) > 0; ) vision.send(Arrays.copyOf(b, n));
            } catch (Exception e) {
                // target or client gone
            }
            conn.closeNotify();
            try { conn.socket.shutdownOutput(); } catch (IOException e) { /* closed */ }
        });
        for (byte[] d; (d = vision.receive()) != null; ) toTarget.write(d);
        target.shutdownOutput();
        // Wait for the target's side to finish before the socket closes.
        while (!conn.socket.isOutputShutdown() && !conn.socket.isClosed()) Thread.sleep(20);
    }

    /** Mux.Cool frames of UDP sessions (XUDP): NEW and KEEP carry datagrams, END closes a session. */
    private final class Mux {
        private final Vision vision;
        private final Map<Integer, DatagramSocket> sessions = new ConcurrentHashMap<>();
        private final Map<Integer, InetSocketAddress> targets = new ConcurrentHashMap<>();
        private byte[] buf = new byte[0];

        Mux(Vision vision) {
            this.vision = vision;
        }

        void run(byte[] first) throws Exception {
            try {
                for (byte[] d = first; d != null; d = vision.receive()) {
                    buf = Crypto.concat(buf, d);
                    frames();
                }
            } finally {
                sessions.values().forEach(DatagramSocket::close);
            }
        }

        private void frames() throws Exception {
            while (buf.length >= 2) {
                int meta = Crypto.u16(buf, 0);
                if (buf.length < 2 + meta) return;
                int id = Crypto.u16(buf, 2), status = buf[4], option = buf[5];
                int end = 2 + meta;
                byte[] data = null;
                if ((option & 1) != 0) {
                    if (buf.length < end + 2 || buf.length < end + 2 + Crypto.u16(buf, end)) return;
                    data = Arrays.copyOfRange(buf, end + 2, end + 2 + Crypto.u16(buf, end));
                    end += 2 + data.length;
                }
                // Mux.Cool's NEW frame names its network in byte 6, with 1 for TCP and 2 for UDP.
                // This stub ignores that byte and opens a UDP session for every NEW frame that
                // carries an address.
                InetSocketAddress target = meta > 4 ? new InetSocketAddress(InetAddress.getByName(address(buf, 9)), Crypto.u16(buf, 7)) : null;
                buf = Arrays.copyOfRange(buf, end, buf.length);
                if (status == 1 && target != null) open(id, target);
                if ((status == 1 || status == 2) && data != null && sessions.containsKey(id)) {
                    InetSocketAddress to = target != null ? target : targets.get(id);
                    sessions.get(id).send(new DatagramPacket(data, data.length, to));
                } else if (status == 3) {
                    DatagramSocket s = sessions.remove(id);
                    if (s != null) s.close();
                }
            }
        }

        private void open(int id, InetSocketAddress target) throws IOException {
            DatagramSocket socket = new DatagramSocket();
            open.add(socket);
            sessions.put(id, socket);
            targets.put(id, target);
            relayed.add("udp " + target.getHostString() + ":" + target.getPort());
            thread("vpn-udp", () -> {
                byte[] b = new byte[65535];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(b, b.length);
                        socket.receive(packet);
                        vision.send(keep(id, packet));
                    }
                } catch (Exception e) {
                    // session closed
                }
            });
        }

        /** A KEEP frame with the datagram and, as XUDP does, the address it came from. */
        private byte[] keep(int id, DatagramPacket packet) {
            byte[] addr = packet.getAddress().getAddress();
            ByteArrayOutputStream meta = new ByteArrayOutputStream();
            meta.writeBytes(new byte[] {(byte) (id >> 8), (byte) id, 2, 1, 2, (byte) (packet.getPort() >> 8), (byte) packet.getPort(),
                    (byte) (addr.length == 4 ? 1 : 3)});
            meta.writeBytes(addr);
            int n = packet.getLength();
            return Crypto.concat(new byte[] {0, (byte) meta.size()}, meta.toByteArray(), new byte[] {(byte) (n >> 8), (byte) n},
                    Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + n));
        }
    }

    /** Answers any HTTP request on host:80 (the start-up probe's host) with "200 OK". */
    public void startProbeResponder(String host) throws IOException {
        ServerSocket http = new ServerSocket();
        http.setReuseAddress(true);
        http.bind(new InetSocketAddress(InetAddress.getByName(host), 80));
        open.add(http);
        thread("probe-http", () -> {
            while (!http.isClosed()) {
                try (Socket s = http.accept()) {
                    InputStream in = s.getInputStream();
                    int state = 0;
                    for (int c; state < 4 && (c = in.read()) >= 0; ) state = (c == (state % 2 == 0 ? '\r' : '\n')) ? state + 1 : 0;
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    if (http.isClosed()) return;
                }
            }
        });
    }

    @Override
    public void close() throws IOException {
        listener.close();
        synchronized (open) {
            for (Closeable c : open) {
                try { c.close(); } catch (IOException e) { /* already closed */ }
            }
        }
    }
}
