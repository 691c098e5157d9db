// Stand-in for an outlined android.util.Log.w(tag, prefix + message) under an invented name.
package helpers;

import android.util.Log;

public final class ConcatHelper {
    private ConcatHelper() {
    }

    public static void logWarning(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }
}
