/*
 * Runs on the stack after a send attempt completes. A non-null error logs the remote endpoint,
 * aborts the connection and stops there; otherwise length bytes are reported as received to the
 * native stack. A closed connection is left untouched.
 */
package app.vpn;

import android.util.Log;
import com.sylaren.android.engine.LwipNative;

public final class TcpRecvAction implements tb.a {
    public final LwipTcpConnection connection;
    public final Throwable error;
    public final int length;

    public TcpRecvAction(LwipTcpConnection conn, Throwable err, int recvLen) {
        this.connection = conn;
        this.error = err;
        this.length = recvLen;
    }

    @Override
    public final Object invoke() {
        LwipTcpConnection c = connection;
        if (!c.closed) {
            Throwable err = error;
            if (err != null) {
                String tag = "LwipTCP";
                StringBuilder sb = new StringBuilder();
                sb.append("send error ");
                sb.append(c.remoteHost);
                sb.append(":");
                sb.append(c.remotePort);
                sb.append(": ");
                // A null message is appended as the text "null".
                sb.append(err.getMessage());
                String msg = sb.toString();
                Log.e(tag, msg);
                c.abort();
                return fb.o_2.a;
            }
            int remaining = length;
            // Each report is capped at 65535 so it fits an unsigned 16-bit count; 150000 goes out
            // as 65535, 65535 and 18930.
            int segmentLimit = 65535;
            int chunk;
            // A zero or negative length reports nothing.
            while (remaining > 0) {
                chunk = Math.min(remaining, segmentLimit);
                LwipNative.INSTANCE.nativeTcpRecved(c.pcbHandle, chunk);
                remaining -= chunk;
            }
        }
        return fb.o_2.a;
    }
}
