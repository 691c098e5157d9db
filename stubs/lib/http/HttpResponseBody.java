// Stand-in for okhttp3.ResponseBody under an invented name; holds the real body.
package http;

import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class HttpResponseBody {
    public final ResponseBody body;

    public HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public BufferedSource source() {
        return body.source();
    }
}
