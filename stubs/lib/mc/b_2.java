// Stand-in for okhttp3.internal.Util.checkDuration (shrunk name mc.b_2.b): a timeout in ms.
package mc;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class b_2 {
    private b_2() {
    }

    public static int b(long duration, TimeUnit unit) {
        return Util.checkDuration("timeout", duration, unit);
    }
}
