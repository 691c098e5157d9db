// Stands in for kotlin.text.Charsets (obfuscated name bc.a). Which two of its charsets the
// obfuscated fields b and c were cannot be recovered; both are only used to read ASCII protocol
// text, so b is taken as US_ASCII and c as ISO_8859_1.
package bc;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class a {
    public static final Charset b = Charsets.US_ASCII;
    public static final Charset c = Charsets.ISO_8859_1;

    private a() {
    }
}
