// Stands in for kotlin.text.StringsKt's trim(vararg chars) under an invented name.
package text;

import kotlin.text.StringsKt;

public final class CharSequences {
    private CharSequences() {
    }

    public static String trimChar(String text, char c) {
        return StringsKt.trim(text, c);
    }
}
