// Stand-in for the TUN device a VpnService gets from Builder.establish() (test support): one end
// of a connected pair of loopback UDP sockets, so that every write is one packet and every read
// takes one, as on a TUN descriptor. The engine reads and writes the descriptor's file
// descriptor; a test writes IP packets with send() and takes what the engine wrote with receive().
package standin.tun;

import android.os.ParcelFileDescriptor;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TunDevice {
    /** Every device made, kept so their sockets are never closed behind the engine's back. */
    private static final List<TunDevice> ALL = new ArrayList<>();
    private static TunDevice last;

    private final DatagramChannel engineSide;
    private final DatagramChannel testSide;
    public final ParcelFileDescriptor descriptor;

    private TunDevice() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        engineSide = DatagramChannel.open().bind(new InetSocketAddress(lo, 0));
        testSide = DatagramChannel.open().bind(new InetSocketAddress(lo, 0));
        engineSide.connect(testSide.getLocalAddress());
        testSide.connect(engineSide.getLocalAddress());
        engineSide.socket().setReceiveBufferSize(4 << 20);
        testSide.socket().setReceiveBufferSize(4 << 20);
        java.io.File backing = java.io.File.createTempFile("tun", null);
        backing.deleteOnExit();
        descriptor = new Descriptor(fd(engineSide), ParcelFileDescriptor.open(backing, ParcelFileDescriptor.MODE_READ_WRITE));
    }

    static synchronized TunDevice open() throws IOException {
        TunDevice d = new TunDevice();
        ALL.add(d);
        last = d;
        return d;
    }

    /** The device the last establish() returned. */
    public static synchronized TunDevice last() {
        return last;
    }

    private static FileDescriptor fd(DatagramChannel channel) throws IOException {
        try {
            Method m = Class.forName("sun.nio.ch.SelChImpl").getMethod("getFD");
            m.setAccessible(true);
            return (FileDescriptor) m.invoke(channel);
        } catch (ReflectiveOperationException e) {
            throw new IOException("no file descriptor for the TUN stand-in (needs --add-opens java.base/sun.nio.ch)", e);
        }
    }

    /** Writes one IP packet into the device, as if an app had sent it. */
    public void send(byte[] packet) throws IOException {
        testSide.write(ByteBuffer.wrap(packet));
    }

    /** The next packet the engine wrote, or null after timeoutMs. */
    public byte[] receive(long timeoutMs) throws IOException {
        testSide.configureBlocking(false);
        ByteBuffer buf = ByteBuffer.allocate(65536);
        long end = System.currentTimeMillis() + timeoutMs;
        while (testSide.read(buf) <= 0) {
            if (System.currentTimeMillis() > end) return null;
            try { Thread.sleep(2); } catch (InterruptedException e) { return null; }
        }
        return Arrays.copyOf(buf.array(), buf.position());
    }

    /**
     * The descriptor the engine owns. Closing it also sends the device an empty packet, so a reader
     * blocked on it returns and sees the engine stopped (closing alone does not wake it).
     */
    private final class Descriptor extends ParcelFileDescriptor {
        private final FileDescriptor fd;

        /** Robolectric's ParcelFileDescriptor needs a file behind it; the engine never sees that one. */
        Descriptor(FileDescriptor fd, ParcelFileDescriptor backing) {
            super(backing);
            this.fd = fd;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return fd;
        }

        @Override
        public void close() {
            try { testSide.write(ByteBuffer.allocate(1)); } catch (IOException e) { /* engine side gone */ }
        }
    }
}
