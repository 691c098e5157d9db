// Stand-in for okhttp3.MediaType.Companion (shrunk name app.ui.support.l_2): C parses a media type
// and throws IllegalArgumentException when it is malformed.
package app.ui.support;

import lc.o_2;
import okhttp3.MediaType;

public final class l_2 {
    private l_2() {
    }

    public static o_2 C(String str) {
        return new o_2(MediaType.get(str));
    }
}
