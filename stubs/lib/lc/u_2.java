// Stand-in for okhttp3.Request.Builder (shrunk name lc.u_2): d is method(method, body).
package lc;

import okhttp3.Request;

public class u_2 extends Request.Builder {
    public u_2 d(String method, v_2 body) {
        method(method, body);
        return this;
    }
}
