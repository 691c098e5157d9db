/*
 * Replays one of four composable calls from three captured arguments and a saved changed-flag
 * value, as a Function2 that takes a Composer and an Integer and returns Unit. classId picks the
 * call: 0 goes to v1_2.b, 1 to ConfirmDialogs.ConfirmDialog, 2 to
 * PaymentUiKt.renderServerSelector, and any other value to PaymentUiKt.renderRenewalTerms. The
 * fields are only read, so one instance can be invoked again and again with the same arguments.
 */
package app.actions;

import app.billing.ui.PaymentUiKt;

import base.Unit;

import com.google.android.gms.internal.play_billing.v1_2;
import com.sylaren.android.data.model.Plan;

import java.util.Map;

import functions.Function0;
import functions.Function2;

import modifier.Modifier;

import prompts.ConfirmDialogs;

import runtime.Composer;
import runtime.ComposerFlags;

public final class ActionComposable implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int classId;
    /**
     * Caller-supplied changed flags; every branch ORs in the lowest bit before passing the result
     * through ComposerFlags.updateChangedFlags.
     */
    public final int changedBits;

    public ActionComposable(Object first, Object second, Object third, int changedBits, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        // Switch order does not matter here: with classId 3 no case label matches, so control
        // lands in default and renders the renewal terms.
        switch (this.classId) {
            case 1:
                String str = (String) this.first;
                Function0 function0 = (Function0) this.second;
                Function0 function02 = (Function0) this.third;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i_2 = this.changedBits;
                ConfirmDialogs.ConfirmDialog(str, function0, function02, composer, ComposerFlags.updateChangedFlags(i_2 | 1));
                break;
            case 2:
                String str2 = (String) this.first;
                String str3 = (String) this.third;
                Function0 function03 = (Function0) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i_22 = this.changedBits;
                // The captured fields go out as first, third, second, the same order in which the
                // classId-2 constructor takes them.
                PaymentUiKt.renderServerSelector(str2, str3, function03, composer2, ComposerFlags.updateChangedFlags(i_22 | 1));
                break;
            default:
                Plan plan = (Plan) this.first;
                Map map = (Map) this.second;
                Modifier modifier = (Modifier) this.third;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i_23 = this.changedBits;
                int W = ComposerFlags.updateChangedFlags(i_23 | 1);
                PaymentUiKt.renderRenewalTerms(plan, map, modifier, composer3, W);
                break;
            case 0:
                Function2 o = (Function2) this.first;
                Function0 function04 = (Function0) this.second;
                Modifier modifier2 = (Modifier) this.third;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i_24 = this.changedBits;
                int W2 = ComposerFlags.updateChangedFlags(i_24 | 1);
                v1_2.b(o, function04, modifier2, composer4, W2);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes classId to 2 and stores the callback in second although it arrives last, so the
     * renderServerSelector branch finds each value in the slot it casts.
     */
    public ActionComposable(String first, String third, Function0 second, int changedBits) {
        this.classId = 2;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changedBits = changedBits;
    }
}
