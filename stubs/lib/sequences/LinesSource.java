// Stands in for the line sequences of kotlin.io and kotlin.text under an invented name: kind 3 reads
// the lines of a BufferedReader (kotlin.io.LinesSequence), kind 1 splits a char sequence into lines.
package sequences;

import java.io.BufferedReader;
import java.util.Iterator;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class LinesSource implements Sequence<String> {
    private final Object source;
    private final int kind;

    public LinesSource(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Iterator<String> iterator() {
        if (kind == 3) {
            return TextStreamsKt.lineSequence((BufferedReader) source).iterator();
        }
        return StringsKt.lineSequence((CharSequence) source).iterator();
    }
}
