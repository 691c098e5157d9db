// Stand-in for okhttp3.Response under an invented name. Response is final, so this holds one;
// header(name, response) is Response.header(name).
package http;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpResponse implements Closeable {
    public final Response response;
    public final int code;
    public final HttpResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        ResponseBody responseBody = response.body();
        this.body = responseBody == null ? null : new HttpResponseBody(responseBody);
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public static String header(String name, HttpResponse response) {
        return response.response.header(name);
    }

    @Override
    public void close() {
        response.close();
    }
}
