/*
 * Replays CustomRulesScreen with a captured set of lists and callbacks, as a Function2 over a
 * Composer and an Integer that returns Unit.
 */
package app.actions;

import java.util.List;

import base.Unit;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import modifier.Modifier;

import runtime.Composer;
import runtime.ComposerFlags;

public final class ScreenListContent implements Function2 {
    public final List items;
    public final List labels;
    public final Function1 onFirstAction;
    public final Function1 onSecondAction;
    public final Function1 onThirdAction;
    public final Function1 onFourthAction;
    public final Function0 onBack;
    public final Modifier listState;

    /**
     * The final int is not stored; invoke always builds its flags from updateChangedFlags(1)
     * instead.
     */
    public ScreenListContent(List list, List list2, Function1 onFirstAction, Function1 onSecondAction, Function1 onThirdAction, Function1 onFourthAction, Function0 onBack, Modifier listState, int i) {
        this.items = list;
        this.labels = list2;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onBack = onBack;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        // Only dereferences the Integer, so a null argument throws NullPointerException before
        // anything is drawn.
        num.getClass();
        int changedBits = ComposerFlags.updateChangedFlags(1);
        // Arguments go out in constructor order: the two lists, the four Function1 callbacks,
        // onBack, then the Modifier stored as listState.
        app.util.ComposeUiHelpers.CustomRulesScreen(this.items, this.labels, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.onBack, this.listState, composer, changedBits);
        return Unit.INSTANCE;
    }
}
