/*
 * Sequence that pairs a source MappedSequence with a transform function and an inverted flag. Each
 * iterator() call creates a new TransformedSequenceIterator and passes it this object.
 */
package app.iterators;

import java.util.Iterator;

public final class TransformedSequence implements BrowserProfile {
    public final MappedSequence source;
    public final boolean inverted;
    public final tb.c_2 transform;

    public TransformedSequence(MappedSequence source, boolean inverted, tb.c_2 transform) {
        this.source = source;
        this.inverted = inverted;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new TransformedSequenceIterator(this);
    }
}
