// Stands in for kotlin.sequences.FilteringSequence under an invented name.
package sequences;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FilteringSequence implements Sequence<Object> {
    private final Sequence<Object> filtered;

    public FilteringSequence(Sequence sequence, boolean sendWhen, Function1 predicate) {
        filtered = new kotlin.sequences.FilteringSequence(sequence, sendWhen, predicate);
    }

    @Override
    public Iterator<Object> iterator() {
        return filtered.iterator();
    }
}
