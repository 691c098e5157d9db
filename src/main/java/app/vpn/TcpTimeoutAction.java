/*
 * Timer callback for one TCP connection that acts by kind. Kind 0 closes the connection, kind 1
 * aborts a handshake still in progress, kind 2 runs host sniffing if not yet done, and any other
 * value flushes pending writes. Every branch first checks closed, so a timer that fires after
 * close does nothing.
 */
package app.vpn;

import android.util.Log;

public final class TcpTimeoutAction implements tb.a {
    public final int kind;
    public final LwipTcpConnection connection;

    public TcpTimeoutAction(LwipTcpConnection con, int flag) {
        this.kind = flag;
        this.connection = con;
    }

    @Override
    public final Object invoke() {
        int mode = kind;
        if (mode == 0) {
            final LwipTcpConnection conn = connection;
            if (!conn.closed) {
                conn.close();
            }
            return fb.o_2.a;
        }
        if (mode == 1) {
            final LwipTcpConnection conn = connection;
            // A handshake counts as pending while connecting is set or opening is non-null; once
            // both are clear, the timeout is ignored.
            if (!conn.closed && (conn.connecting || conn.opening != null)) {
                final String tag = "LwipTCP";
                StringBuilder sb = new StringBuilder();
                sb.append("Handshake timeout for ");
                sb.append(conn.remoteHost);
                sb.append(":");
                sb.append(conn.remotePort);
                String out = sb.toString();
                Log.e(tag, out);
                conn.abort();
            }
            return fb.o_2.a;
        }
        if (mode == 2) {
            final LwipTcpConnection conn = connection;
            // sniffDone keeps sniffHost from running twice.
            if (!conn.closed && !conn.sniffDone) {
                conn.sniffHost();
            }
            return fb.o_2.a;
        }
        final LwipTcpConnection conn = connection;
        if (!conn.closed) {
            conn.flushWrites();
        }
        return fb.o_2.a;
    }
}
