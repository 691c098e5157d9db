/*
 * Parent data whose state, built by p0.d_2.K from the initial flag, ChildMeasurePolicy reads as a
 * Boolean to pick children measured first.
 */
package ui.animation;

import p0.c1_2;
import p0.p0_2;

public final class ToggleState implements b1.m_2 {
    public final c1_2 state;

    public ToggleState(boolean initial) {
        this.state = p0.d_2.K(initial, p0_2.k);
    }
}
