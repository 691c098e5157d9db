/*
 * Applies an indication to a modifier, and holds a static g2_2 built once, when the class loads,
 * from the default g0_2.g indication.
 */
package androidx.compose.foundation;

import b1.o_2;

import d0.p1_2;

import p0.g2_2;

import t.e0_2;
import t.g0_2;
import t.j0;

import w.k_2;

public abstract class d_2 {
    public static final g2_2 a_2;

    /**
     * A null indication returns modifier unchanged. A j0 indication becomes an
     * IndicationModifierElement, and any other type is wrapped in p1_2 with the constant 3 and
     * composed through b1.a.a.
     */
    public static final o_2 a(o_2 modifier, k_2 source, e0_2 indication) {
        if (indication == null) {
            return modifier;
        }
        if (indication instanceof j0) {
            return modifier.f(new IndicationModifierElement(source, (j0) indication));
        }
        return b1.a.a(modifier, new p1_2(indication, 3, source));
    }

    static {
        g0_2 defaultIndication = g0_2.g;
        a_2 = new g2_2(defaultIndication);
    }
}
