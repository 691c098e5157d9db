// Stand-in for okhttp3.Response (shrunk name lc.x_2). Response is final, so this holds one.
package lc;

import okhttp3.Response;

public final class x_2 {
    public final Response response;

    public x_2(Response response) {
        this.response = response;
    }
}
