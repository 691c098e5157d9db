/*
 * Routes one callback to one of two destinations chosen by kind. Kind 0 wraps the incoming
 * Throwable in a TcpRecvAction posted to the connection's stack. Any other kind wraps the incoming
 * Boolean in a ProxyProbeRunnable posted to the service's main handler. Both paths return
 * fb.o_2.a.
 */
package app.vpn;

import com.sylaren.android.service.SylaRenService;
import app.vpn.control.ProxyProbeRunnable;

public final class CallbackAdapter implements tb.c_2 {
    public final int kind;
    public final Object target;
    public final int id;

    /**
     * Argument order differs from field order: the first argument becomes id, which is the receive
     * length for kind 0 and the port otherwise.
     */
    public CallbackAdapter(int incoming, int typeFlag, Object ref) {
        this.kind = typeFlag;
        this.target = ref;
        this.id = incoming;
    }

    @Override
    public final Object invoke(Object incoming) {
        final int tag = kind;
        if (tag == 0) {
            final LwipTcpConnection conn = (LwipTcpConnection) target;
            final Throwable err = (Throwable) incoming;
            final TcpRecvAction action = new TcpRecvAction(conn, err, id);
            conn.stack.post(action);
        } else {
            final SylaRenService svc = (SylaRenService) target;
            // Unboxing throws NullPointerException if the incoming value is null.
            final boolean flag = (Boolean) incoming;
            final int port = id;
            final ProxyProbeRunnable probe = new ProxyProbeRunnable(port, svc, flag);
            svc.mainHandler.post(probe);
        }
        return fb.o_2.a;
    }
}
