/*
 * Holds a media-type string, a content length and a source given at construction, and hands them
 * back through the three z_2 overrides, deriving the media type from the string on each call.
 */
package app.net.transport;

import java.util.regex.Pattern;

import lc.o_2;
import lc.z_2;

import app.ui.support.l_2;

import yc.i;
import yc.q_2;

public final class StringResponseBody extends z_2 {
    public final String mediaTypeString;
    public final long contentLength;
    public final q_2 source;

    public StringResponseBody(String str, long contentLength, q_2 source) {
        this.mediaTypeString = str;
        this.contentLength = contentLength;
        this.source = source;
    }

    /**
     * Computes the result anew on every call; a null string, or an IllegalArgumentException thrown
     * by l_2.C, yields null rather than an exception.
     */
    @Override
    public final o_2 d() {
        String str = this.mediaTypeString;
        if (str != null) {
            Pattern pattern = o_2.d;
            try {
                return l_2.C(str);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final long c() {
        return this.contentLength;
    }

    @Override
    public final i f() {
        return this.source;
    }
}
