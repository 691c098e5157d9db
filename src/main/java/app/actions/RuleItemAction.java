/*
 * Binds a string to a one-argument callback so it can run later with no arguments; both kind
 * branches call action with text and return Unit.INSTANCE.
 */
package app.actions;

import base.Unit;
import functions.Callback1;
import functions.Function0;

public final class RuleItemAction implements Function0 {
    public final int kind;
    public final Callback1 action;
    public final String text;

    /**
     * Built per row with that row's string, so each instance carries its own entry.
     */
    public RuleItemAction(int kind, String text, Callback1 action) {
        this.kind = kind;
        this.action = action;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.text);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.text);
                return Unit.INSTANCE;
        }
    }
}
