/*
 * Static helpers that add background, clickable and click-semantics elements to a given modifier
 * through its f method and return the combined modifier. a and b build a background from a brush
 * or from a solid color. c chooses one of four clickable constructions from the indication's type
 * and whether an interaction source exists. d and e fill defaults from a bit mask before they
 * build.
 */
package androidx.compose.foundation;

import b1.o_2;

import d0.s1_2;

import androidx.compose.ui.graphics.Shape;

import paint.q_2;
import androidx.compose.ui.graphics.Brush;

import t.e0_2;
import t.j0;

import w.l_2;

public abstract class a {
    public static o_2 a(o_2 modifier, Brush brush, float alpha, int mask) {
        // Every brush background made by a uses this fixed shape, because a has no shape
        // parameter.
        Shape defaultValue = q_2.a_2;
        // Bit value 4 in mask replaces any passed alpha with 1.0f. For example, mask 4 with alpha
        // 0.3f draws at 1.0f.
        if ((mask & 4) != 0) {
            alpha = 1.0f;
        }
        // The color argument is 0L because the fill comes from the brush.
        return modifier.f(foundation.Modifiers.background(0L, brush, alpha, defaultValue));
    }

    public static final o_2 b(o_2 modifier, long color, Shape shape) {
        // No brush is passed, so the fill comes from color, always at alpha 1.0f.
        return modifier.f(foundation.Modifiers.background(color, null, 1.0f, shape));
    }

    public static final o_2 c(o_2 modifier, l_2 source, e0_2 indication, boolean enabled, String label, androidx.compose.ui.semantics.Role role, tb.a onClick) {
        o_2 clickableElement;
        b1.l_2 emptyModifier = b1.l_2.a;
        // A j0 indication goes straight into the clickable element, and a null indication gives a
        // clickable with none. Any other indication, when a source exists, is applied by d_2.a in
        // front of a plain clickable that shares that source. With no source, the indication and
        // click settings go to a b_2 instance composed through b1.a.a.
        if (indication instanceof j0) {
            clickableElement = foundation.Modifiers.clickable(source, (j0) indication, enabled, label, role, onClick);
        } else if (indication == null) {
            clickableElement = foundation.Modifiers.clickable(source, null, enabled, label, role, onClick);
        } else if (source != null) {
            clickableElement = d_2.a(emptyModifier, source, indication).f(foundation.Modifiers.clickable(source, null, enabled, label, role, onClick));
        } else {
            clickableElement = b1.a.a(emptyModifier, new b_2(indication, enabled, label, role, onClick));
        }
        return modifier.f(clickableElement);
    }

    public static o_2 d(o_2 modifier, l_2 source, e0_2 indication, boolean enabled, androidx.compose.ui.semantics.Role role, tb.a onClick, int mask) {
        if ((mask & 4) != 0) {
            enabled = true;
        }
        // The label is always null here. Bit value 16 also drops role to null.
        return c(modifier, source, indication, enabled, null, (mask & 16) != 0 ? null : role, onClick);
    }

    public static o_2 e(o_2 modifier, boolean enabled, String label, tb.a onClick, int mask) {
        // Bit value 1 forces enabled to true and bit value 2 forces label to null, whatever the
        // caller passed.
        if ((mask & 1) != 0) {
            enabled = true;
        }
        if ((mask & 2) != 0) {
            label = null;
        }
        return b1.a.a(modifier, new s1_2(enabled, label, onClick));
    }
}
