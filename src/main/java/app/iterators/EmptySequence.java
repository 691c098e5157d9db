/*
 * Singleton sequence whose slice ignores count and returns EMPTY itself, and whose iterator always
 * returns the shared s_2.f instance.
 */
package app.iterators;

import gb.s_2;

import java.util.Iterator;

public final class EmptySequence implements BrowserProfile, AdBlockRepository {

    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final BrowserProfile slice(int count) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return s_2.f;
    }
}
