/*
 * Adapts an iterator, a CharSequence, an Iterable or this object into a sequence, with mode
 * choosing how iterator() reads source.
 */
package app.iterators;

import java.util.Iterator;

public final class IteratorSource implements BrowserProfile {
    public final int mode;
    public final Object source;

    public IteratorSource(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0:
                // Every call returns the same stored iterator object, so all callers share its
                // position.
                return (Iterator) source;
            case 1:
                // Each call wraps the character sequence in a new bc.c_2.
                return new bc.c_2((CharSequence) source);
            case 2:
                return ((Iterable) source).iterator();
            default:
                // Any mode from 3 upward passes this object to a new rb.a, and source is not read
                // here.
                return new rb.a(this);
        }
    }
}
