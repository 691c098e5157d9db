// Stands in for the iterator of a kotlin.sequences.Sequence seen as an Iterable (obfuscated name
// bc.b_2).
package bc;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class b_2 implements Iterator<Object> {
    private final Iterator<?> iterator;

    public b_2(Sequence<?> sequence) {
        iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
