/*
 * Wraps a boolean and one content object as a two-argument function: invoke casts its first
 * argument to p_2 and calls one of three composable helpers with the flag, the content cast to the
 * type that helper takes, and a fixed changed value.
 */
package app.theme;

import fb.o_2;

import p0.p_2;

import app.billing.ui.PaymentUiKt;
import app.sidepanel.SideSheetHelper;

import x0.a;

/**
 * id picks the composable that runs: 0 for conditional content, 1 for the uppercase label, any
 * other value for the servers test row.
 */
public final class ActionRunner implements tb.e_2 {
    public final int id;
    public final Object content;
    public final boolean enabled;

    /**
     * Always uses id 1, so content holds the label text.
     */
    public ActionRunner(String text, boolean enabled, int changed) {
        this.id = 1;
        this.content = text;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.id;
        boolean enabled = this.enabled;
        Object target = this.content;
        switch (id) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Number) obj2).intValue();
                int changed = p0.d_2.W(49);
                LambdaHelper.conditionalContent(enabled, (a) target, composer, changed);
                return o_2.a;

            case 1:
                p_2 composer2 = (p_2) obj;
                ((Number) obj2).intValue();
                int changed2 = p0.d_2.W(1);
                PaymentUiKt.renderUppercaseLabel((String) target, enabled, composer2, changed2);
                return o_2.a;

            default:
                p_2 composer3 = (p_2) obj;
                ((Number) obj2).intValue();
                int changed3 = p0.d_2.W(1);
                SideSheetHelper.serversTestRow(enabled, (tb.a) target, composer3, changed3);
                return o_2.a;
        }
    }

    /**
     * content is declared as fb.c_2, but invoke casts it to x0.a for id 0 and to tb.a for ids
     * other than 0 and 1, so a mismatched object fails there with ClassCastException; id 1 given
     * here would cast it to String.
     */
    public ActionRunner(boolean enabled, fb.c_2 content, int changed, int id) {
        this.id = id;
        this.enabled = enabled;
        this.content = content;
    }
}
