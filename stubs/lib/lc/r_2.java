// Stand-in for okhttp3.OkHttpClient.Builder (shrunk name lc.r_2): a sets the connect timeout in
// ms, b the read timeout, and the field t holds the write timeout in ms (OkHttp's default 10 s).
package lc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class r_2 {
    public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    public int t = 10000;

    public r_2 a(long connectTimeoutMillis) {
        builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    public r_2 b(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }
}
