/*
 * Iterator over the source sequence of a MappedSequence that applies the sequence's mapper lazily,
 * once per element as it is requested. Removal always throws.
 */
package app.iterators;

import java.util.Iterator;

public final class MappingIterator implements Iterator, ub.a {
    public final MappedSequence sequence;
    public final Iterator iterator;

    public MappingIterator(MappedSequence sequence) {
        this.sequence = sequence;
        // The source iterator is taken once, in the constructor, so each MappingIterator traverses
        // on its own.
        this.iterator = ((BrowserProfile) sequence.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        // hasNext never runs the mapper. Only next does, once for each element it advances past.
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((tb.c_2) this.sequence.mapper).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
