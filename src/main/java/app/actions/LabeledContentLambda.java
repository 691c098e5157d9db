/*
 * Composable callback that, when invoked with a composer, forwards its stored action, label and
 * modifierFlags to ReferralUi.labeledContent and returns the unit value fb.o_2.a.
 */
package app.actions;

import app.ui.referral.ReferralUi;

public final class LabeledContentLambda implements tb.e_2 {

    public final tb.e_2 action;
    public final String label;
    public final int flags;
    public final int modifierFlags;

    public LabeledContentLambda(tb.e_2 action, String label, int flags, int modifierFlags) {
        this.action = action;
        this.label = label;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        p0.p_2 composer = (p0.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 is ORed into a copy of the stored flags before they go through p0.d_2.W, so the
        // field itself stays unchanged.
        int updatedFlags = p0.d_2.W(flags | 1);
        int mask = modifierFlags;
        ReferralUi.labeledContent(this.action, this.label, composer, updatedFlags, mask);
        return fb.o_2.a;
    }
}
