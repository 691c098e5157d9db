package ui.animation;

import p0.f2_2;

import ui.animation.k_2;
import ui.animation.s_2;

import s.r1_2;
import s.s1_2;

public abstract class ColorAnimations {
    public static final f2_2 animateColor(long color, s.z_2 animationSpec, p0.p_2 composer, int flags, int defaults) {
        // When the bit with value 4 is set in defaults, the default label is used.
        String label = (defaults & 4) != 0 ? "ColorAnimation" : "seg";
        boolean changed = composer.f(i1.v_2.f(color));
        Object cached = composer.K();
        // The converter is rebuilt only when the color space changes or nothing is cached yet.
        if (changed || cached == p0.l_2.a) {
            j1.c_2 colorSpace = i1.v_2.f(color);
            s_2 converter = s_2.g;
            k_2 reverseConverter = new k_2(colorSpace, 1);
            r1_2 defaultConverter = s1_2.a;
            r1_2 vectorConverter = new r1_2(converter, reverseConverter);
            composer.d0(vectorConverter);
            cached = vectorConverter;
        }
        return s.e_2.c(new i1.v_2(color), (r1_2) cached, animationSpec, null, label, composer, (flags << 6 & 57344) | 384, 8);
    }

}
