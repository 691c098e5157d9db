// Stands in for kotlin.text.StringsKt (obfuscated name bc.g_2): q0 is contains.
package bc;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    public static boolean q0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
