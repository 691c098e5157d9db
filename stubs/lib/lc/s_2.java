// Stand-in for okhttp3.OkHttpClient (shrunk name lc.s_2): the real client built from the builder.
package lc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class s_2 extends OkHttpClient {
    public s_2(r_2 builder) {
        super(builder.builder.writeTimeout(builder.t, TimeUnit.MILLISECONDS));
    }
}
