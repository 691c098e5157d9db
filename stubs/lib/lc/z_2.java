// Stand-in for okhttp3.ResponseBody (shrunk name lc.z_2): d, c and f are contentType,
// contentLength and source.
package lc;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public abstract class z_2 extends ResponseBody {
    public abstract o_2 d();

    public abstract long c();

    public abstract yc.i f();

    @Override
    public final MediaType contentType() {
        o_2 type = d();
        return type == null ? null : type.mediaType;
    }

    @Override
    public final long contentLength() {
        return c();
    }

    @Override
    public final BufferedSource source() {
        return f();
    }
}
