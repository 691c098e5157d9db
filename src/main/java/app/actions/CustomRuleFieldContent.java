/*
 * Wraps a call to CustomRulesUi.customRuleContent as a Function2 so it can be handed on as
 * composable content. The constructor captures seventeen values, and invoke forwards them in the
 * same order together with the composer and a flags value.
 */
package app.actions;

import base.Unit;
import functions.Callback1;
import functions.Function0;
import functions.Function2;
import rules.CustomRulesUi;
import runtime.ChangedFlags;
import runtime.Composer;

public final class CustomRuleFieldContent implements Function2 {
    public final boolean enabled;
    public final Callback1 onValueChange;
    public final Function0 onFocus;
    public final String label;
    public final Callback1 onLabelChange;
    public final Function0 onClick;
    public final int maxLines;
    public final boolean singleLine;
    public final Callback1 placeholder;
    public final boolean isError;
    public final Callback1 leadingContent;
    public final Function0 trailingIcon;
    public final Function0 keyboardAction;
    public final Function0 interactionAction;
    public final Function0 clearAction;
    public final boolean readOnly;
    public final ui.ViewModifier textStyle;

    /**
     * Parameter order matches both the field order and the argument order in invoke, so reordering
     * one side means reordering the others to keep each value in its slot.
     */
    public CustomRuleFieldContent(boolean enabled, Callback1 onValueChange, Function0 onFocus, String label, Callback1 onLabelChange, Function0 onClick, int maxLines, boolean singleLine, Callback1 placeholder, boolean isError, Callback1 leadingContent, Function0 trailingIcon, Function0 keyboardAction, Function0 interactionAction, Function0 clearAction, boolean readOnly, ui.ViewModifier textStyle, int flags) {
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.onFocus = onFocus;
        this.label = label;
        this.onLabelChange = onLabelChange;
        this.onClick = onClick;
        this.maxLines = maxLines;
        this.singleLine = singleLine;
        this.placeholder = placeholder;
        this.isError = isError;
        this.leadingContent = leadingContent;
        this.trailingIcon = trailingIcon;
        this.keyboardAction = keyboardAction;
        this.interactionAction = interactionAction;
        this.clearAction = clearAction;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The first argument must be a Composer, or the cast throws ClassCastException.
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        // The final argument to customRuleContent is always ChangedFlags.update(1), whatever
        // number arrives in changed.
        int i = ChangedFlags.update(1);
        CustomRulesUi.customRuleContent(this.enabled, this.onValueChange, this.onFocus, this.label, this.onLabelChange, this.onClick, this.maxLines, this.singleLine, this.placeholder, this.isError, this.leadingContent, this.trailingIcon, this.keyboardAction, this.interactionAction, this.clearAction, this.readOnly, this.textStyle, composer2, i);
        // The rendering happens as a side effect of the forwarded call, and the result is always
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
