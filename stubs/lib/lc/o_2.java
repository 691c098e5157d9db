// Stand-in for okhttp3.MediaType (shrunk name lc.o_2). MediaType is final, so this holds one; d is
// OkHttp's type/subtype pattern.
package lc;

import java.util.regex.Pattern;

import okhttp3.MediaType;

public final class o_2 {
    public static final Pattern d = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    public final MediaType mediaType;

    public o_2(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
