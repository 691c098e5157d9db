// Stands in for kotlin.sequences.ConstrainedOnceSequence under an invented name.
package sequences;

import java.util.Iterator;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class OnceSequence implements Sequence<Object> {
    private final Sequence<Object> once;

    public OnceSequence(Sequence sequence) {
        once = new ConstrainedOnceSequence(sequence);
    }

    @Override
    public Iterator<Object> iterator() {
        return once.iterator();
    }
}
