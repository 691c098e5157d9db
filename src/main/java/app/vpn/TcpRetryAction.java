/*
 * Cleans up a tunnel connection by removing its target's UDP session from the context, with kind
 * choosing when that happens.
 */
package app.vpn;

public final class TcpRetryAction implements tb.a {
    public final int kind;
    public final TunnelConnection connection;

    public TcpRetryAction(TunnelConnection conn, int flag) {
        this.kind = flag;
        this.connection = conn;
    }

    @Override
    public final Object invoke() {
        int type = kind;
        if (type == 0) {
            connection.context.removeUdpSession(connection.target);
            return fb.o_2.a;
        }
        if (type == 1) {
            connection.context.removeUdpSession(connection.target);
            return fb.o_2.a;
        }
        if (type == 2) {
            // Kind 2 removes nothing now and instead posts a kind 4 action, so the removal happens
            // on a later turn of the context.
            connection.context.post(new TcpRetryAction(connection, 4));
            return fb.o_2.a;
        }
        if (type == 3) {
            // Kind 3 also clears the connecting flag before removing the session.
            connection.connecting = false;
            connection.context.removeUdpSession(connection.target);
            return fb.o_2.a;
        }
        // Kinds 0, 1, 4 and any other value take this plain removal path.
        connection.context.removeUdpSession(connection.target);
        return fb.o_2.a;
    }
}
