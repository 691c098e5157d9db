/*
 * Wraps a MappedSequence as an Iterable, creating a new bc.b_2 over it on each iterator() call, so
 * the sequence can be used in for-each loops.
 */
package app.iterators;

import java.util.Iterator;

public final class SourceIterable implements Iterable, ub.a {
    public final MappedSequence source;

    public SourceIterable(MappedSequence source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new bc.b_2(source);
    }
}
