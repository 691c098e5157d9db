/*
 * Serves two roles by classId: 0 is a callback taking a Boolean and a String that updates four
 * states, while 1 renders IconRows.IconRow and any other value renders RoutingUi.StatusLabel from
 * four captured values. Both composable branches use fixed flags from updateChangedFlags(385), so
 * the changed value given to the constructor is not kept.
 */
package app.actions;

import base.Unit;

import functions.Function0;
import functions.Function2;

import icons.IconImage;

import items.IconRows;

import modifier.Modifier;

import app.routing.RoutingUi;

import runtime.Composer;
import runtime.ComposerFlags;
import runtime.MutableState;

import status.StatusStyle;

public final class StateDelegate implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int classId;

    public StateDelegate(Object obj, Object obj2, Object obj3, Object obj4, int changed, int classId) {
        this.classId = classId;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        // classId 0 returns from inside its branch; the two composable branches fall through to
        // the shared return of Unit.
        switch (this.classId) {
            case 1:
                IconImage icon = (IconImage) this.first;
                String str = (String) this.second;
                Modifier modifier = (Modifier) this.third;
                Function0 function0 = (Function0) this.fourth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                IconRows.IconRow(icon, str, modifier, function0, composer, ComposerFlags.updateChangedFlags(385));
                break;
            default:
                String str2 = (String) this.first;
                Modifier modifier2 = (Modifier) this.second;
                StatusStyle style = (StatusStyle) this.third;
                IconImage icon2 = (IconImage) this.fourth;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                RoutingUi.StatusLabel(str2, modifier2, style, icon2, composer2, ComposerFlags.updateChangedFlags(385));
                break;
            case 0:
                MutableState mutableState = (MutableState) this.first;
                MutableState mutableState2 = (MutableState) this.second;
                MutableState mutableState3 = (MutableState) this.third;
                MutableState mutableState4 = (MutableState) this.fourth;
                // Here obj and obj2 are not a composer and flags but a Boolean and a String, so
                // this variant must only be called as a two-argument state callback.
                Boolean bool = (Boolean) obj;
                boolean booleanValue = bool.booleanValue();
                String str3 = (String) obj2;
                // The first state is always set to false; with true and "x" the states become
                // false, true, "x", and the fourth becomes ""; with false and "y" the fourth keeps
                // its value.
                mutableState.setValue(Boolean.FALSE);
                mutableState2.setValue(bool);
                mutableState3.setValue(str3);
                if (booleanValue) {
                    mutableState4.setValue("");
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Convenience constructor for the state-callback variant, fixing classId 0.
     */
    public StateDelegate(MutableState first, MutableState second, MutableState third, MutableState fourth) {
        this.classId = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
