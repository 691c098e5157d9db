/*
 * Process-wide singleton that owns one c_2 instance; U creates it on first use under the class
 * lock.
 */
package n;

import app.ui.support.d_2;

public final class a extends d_2 {
    /**
     * volatile lets the unlocked first check in U see only a fully constructed instance.
     */
    public static volatile a j;
    public final c_2 i = new c_2();

    /** Lazily creates the shared instance (double-checked locking). */
    public static a U() {
        if (j != null) {
            return j;
        }
        synchronized (a.class) {
            if (j == null) {
                j = new a();
            }
        }
        return j;
    }
}
