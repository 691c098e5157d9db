// Stand-in for okhttp3.internal.connection.RealConnection (shrunk name pc.j_2). It is final, so
// this holds one.
package pc;

import okhttp3.internal.connection.RealConnection;

public final class j_2 {
    public final RealConnection connection;

    public j_2(RealConnection connection) {
        this.connection = connection;
    }
}
