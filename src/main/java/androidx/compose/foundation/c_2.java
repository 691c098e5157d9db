/*
 * Adds a FocusableElement tied to the given source when enabled is true, and otherwise adds only
 * the empty modifier b1.l_2.a.
 */
package androidx.compose.foundation;

import b1.o_2;

import w.l_2;

public abstract class c_2 {
    public static final o_2 a(o_2 modifier, boolean enabled, l_2 source) {
        return modifier.f(enabled ? new FocusableElement(source) : b1.l_2.a);
    }

    static {
    }
}
