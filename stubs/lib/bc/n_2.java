// Stands in for kotlin.text.StringsKt (obfuscated name bc.n_2): o0 is startsWith.
package bc;

import kotlin.text.StringsKt;

public final class n_2 {
    private n_2() {
    }

    public static boolean o0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
