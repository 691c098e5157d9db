// Stands in for kotlin.sequences.TransformingSequence under an invented name (kind 2 is the one
// the callers use; the merged class's other kinds are never built here).
package sequences;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MappedSource implements Sequence<Object> {
    private final Sequence<Object> mapped;

    public MappedSource(Sequence sequence, Function1 transformer, int kind) {
        mapped = new TransformingSequence(sequence, transformer);
    }

    @Override
    public Iterator<Object> iterator() {
        return mapped.iterator();
    }
}
