/*
 * Measures one child in three ways. With scope.q() true it records the child's packed size in
 * measuredSize and lays out at that size; otherwise, while visibilityCheck returns true, it builds
 * up to three animations from modifierParams and places the child shifted by an offset that easing
 * derives from the recorded size; in any other case it lays out at the child's own size. Intrinsic
 * queries go straight to the child, and w0 forgets the recorded size.
 */
package ui.animation;

import a2.v0_2;

import d0.w1_2;

import ui.animation.c0_2;
import ui.animation.d0_2;
import ui.animation.k0;
import ui.animation.r_2;
import ui.animation.s_2;
import ui.animation.u_2;
import ui.animation.v_2;
import ui.animation.w_2;
import ui.animation.z_2;

import s.g1_2;
import s.h1_2;
import s.l1_2;

import app.billing.ui.u1_2;

import y1.m0_2;

public final class AnimatedTransitionNode extends b1.n_2 implements a2.a0_2 {
    public d0_2 transitionData;
    public tb.a visibilityCheck;
    public v_2 modifierParams;
    public l1_2 animationState;
    public b1.g_2 easing;
    /**
     * Width in the high 32 bits and height in the low 32; r_2.a_2 means nothing is recorded.
     */
    public long measuredSize;

    @Override
    public final y1.e0_2 g(y1.f0_2 scope, y1.c0_2 measurable, long constraints) {
        Object currentState = this.animationState.a_2.d();
        Object targetState = this.animationState.d.getValue();
        // Matching current and target values drop easing; differing values set it only if it is
        // null, so one transition keeps the value it started with.
        if (currentState == targetState) {
            this.easing = null;
        } else if (this.easing == null) {
            if (this.animationState.f().a(u_2.PreEnter, u_2.Visible)) {
                k0 spec = this.transitionData.a_2;
            } else {
                k0 spec = this.transitionData.a_2;
            }
            this.easing = b1.b_2.f;
        }
        boolean lookahead = scope.q();
        gb.u_2 noAlignmentLines = gb.u_2.f;
        if (lookahead) {
            m0_2 placeable = measurable.c(constraints);
            // A 200 by 100 child packs so that size >> 32 gives 200 and the low 32 bits give 100.
            long size = y7.a.c(placeable.f, placeable.g);
            this.measuredSize = size;
            return scope.D((int) (size >> 32), (int) (size & 0xffffffffL), noAlignmentLines, new w1_2(placeable, 4));
        }
        if ((Boolean) this.visibilityCheck.invoke()) {
            v_2 enter = this.modifierParams;
            h1_2 spec2 = enter.a;
            h1_2 spec3 = enter.b;
            l1_2 spec4 = enter.c;
            c0_2 spec5 = enter.d;
            d0_2 spec6 = enter.e;
            h1_2 spec7 = enter.f;
            g1_2 firstAnimation = spec2 != null ? spec2.a(new w_2(spec5, spec6, 0), new w_2(spec5, spec6, 1)) : null;
            g1_2 secondAnimation = spec3 != null ? spec3.a(new w_2(spec5, spec6, 2), new w_2(spec5, spec6, 3)) : null;
            if (spec4.a_2.d() == u_2.PreEnter) {
                k0 spec = spec6.a_2;
            } else {
                k0 spec = spec6.a_2;
            }
            g1_2 thirdAnimation = spec7 != null ? spec7.a(s_2.j, new d.d_2(null, spec5, spec6, 11)) : null;
            d.d_2 layerBlock = new d.d_2(firstAnimation, secondAnimation, thirdAnimation, 10);
            m0_2 placeable = measurable.c(constraints);
            long packedSize = y7.a.c(placeable.f, placeable.g);
            // Uses the fresh size when nothing is recorded, such as the first animated pass after
            // w0.
            long targetSize = !v2.j_2.a(this.measuredSize, r_2.a_2) ? this.measuredSize : packedSize;
            long size = u1_2.i(constraints, packedSize);
            b1.g_2 alignment = this.easing;
            // With easing null, 0 is passed in place of the computed alignment value.
            long offset = v2.h_2.c(alignment != null ? alignment.a(targetSize, size, v2.k_2.Ltr) : 0L, 0L);
            return scope.D((int) (size >> 32), (int) (size & 0xffffffffL), noAlignmentLines, new z_2(placeable, offset, 0L, layerBlock, 0));
        }
        m0_2 placeable = measurable.c(constraints);
        return scope.D(placeable.f, placeable.g, noAlignmentLines, new w1_2(placeable, 5));
    }

    @Override
    public final int e(v0_2 scope, y1.c0_2 measurable, int size) {
        return measurable.Q(size);
    }

    @Override
    public final int h(v0_2 scope, y1.c0_2 measurable, int size) {
        return measurable.Z(size);
    }

    @Override
    public final int b(v0_2 scope, y1.c0_2 measurable, int size) {
        return measurable.U(size);
    }

    @Override
    public final int c(v0_2 scope, y1.c0_2 measurable, int size) {
        return measurable.f(size);
    }

    @Override
    public final void w0() {
        // Back to the r_2.a_2 marker, so the next animated pass falls back to the child's fresh
        // size until a pass with scope.q() true records again.
        this.measuredSize = r_2.a_2;
    }
}
