// Stands in for kotlin.text.Charsets.UTF_8, the default charset of kotlin.io, under an invented name.
package text;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class TextDefaults {
    public static final Charset DEFAULT_CHARSET = Charsets.UTF_8;

    private TextDefaults() {
    }
}
