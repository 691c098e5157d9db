/*
 * Renders the stored text through TextViews.text, with kind choosing the style. Kinds 0 and 1
 * build a style with UiSupport.textStyle, using 14 and 15 as its first argument. Kind 2 and every
 * other kind pass a null style. Each branch applies the same skip test to the low two bits of
 * changed and calls O() instead of drawing when it holds.
 */
package app.actions;

import app.ui.support.UiSupport;
import base.Unit;
import functions.Function2;
import material.TextViews;
import runtime.Composer;
import text.TextStyleSpec;

public final class HintTextContent implements Function2 {
    public final int kind;
    public final String text;

    public HintTextContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                // For example, changed = 2 skips drawing only if B() is true, while changed = 0
                // always draws.
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.B()) {
                    TextStyleSpec style = UiSupport.textStyle(14, null, 0.0, false, 14);
                    // The last argument changes with the style: 65534 in the styled branches and
                    // 131070 in the null-style ones.
                    TextViews.text(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer2, 0, 0, 65534);
                    break;
                } else {
                    composer2.O();
                    break;
                }
            case 1:
                Composer composer3 = (Composer) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !composer3.B()) {
                    TextStyleSpec style2 = UiSupport.textStyle(15, null, 0.0, false, 14);
                    TextViews.text(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style2, composer3, 0, 0, 65534);
                    break;
                } else {
                    composer3.O();
                    break;
                }
            case 2:
                Composer composer4 = (Composer) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !composer4.B()) {
                    TextViews.text(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.O();
                    break;
                }
            // Behaves exactly like kind 2; any kind outside 0 to 2 lands here.
            default:
                Composer composer5 = (Composer) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !composer5.B()) {
                    TextViews.text(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 131070);
                    break;
                } else {
                    composer5.O();
                    break;
                }
        }
        // Every branch breaks to this single return.
        return Unit.INSTANCE;
    }
}
