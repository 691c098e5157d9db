// Stand-in for okhttp3.Request (shrunk name m8.o_2). Request is final, so this holds one.
package m8;

import okhttp3.Request;

public final class o_2 {
    public final Request request;

    public o_2(Request request) {
        this.request = request;
    }
}
