/*
 * Replays one of three composable calls from two captured values, as a Function2 over a Composer
 * and an Integer that returns Unit. classId 1 renders CommonUi.ClickableLabel, classId 0 renders
 * ComposeUiHelpers.CountLabel, and any other value renders RoutingUi.ReplyBar.
 */
package app.actions;

import app.util.ComposeUiHelpers;

import base.Function;
import base.Unit;

import composables.ComposableLambda;

import functions.Function0;
import functions.Function2;

import resources.CommonUi;

import app.routing.RoutingUi;

import runtime.Composer;
import runtime.ComposerFlags;

public final class ActionDelegate implements Function2 {
    public final Object first;
    public final Function second;
    public final int classId;
    /**
     * For classId 1 and the default branch this holds changed flags, which get the lowest bit ORed
     * in; for classId 0 it is passed to CountLabel as an ordinary argument.
     */
    public final int changedBits;

    public ActionDelegate(Object first, Function0 second, int changedBits, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (this.classId) {
            case 1:
                String str = (String) this.first;
                Function0 function0 = (Function0) this.second;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i_2 = this.changedBits;
                int W = ComposerFlags.updateChangedFlags(i_2 | 1);
                CommonUi.ClickableLabel(str, function0, composer, W);
                break;
            default:
                Function2 function2 = (Function2) this.first;
                Function0 function02 = (Function0) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i_22 = this.changedBits;
                int W2 = ComposerFlags.updateChangedFlags(i_22 | 1);
                RoutingUi.ReplyBar(function2, function02, composer2, W2);
                break;
            case 0:
                String str2 = (String) this.first;
                ComposableLambda content = (ComposableLambda) this.second;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here the flags come from the constant 385 and not from the stored field, because
                // for this variant the field carries CountLabel's second argument.
                int W3 = ComposerFlags.updateChangedFlags(385);
                ComposeUiHelpers.CountLabel(str2, this.changedBits, content, composer3, W3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the CountLabel variant; the last int is not stored, and the content lambda goes into
     * second, which case 0 casts back to ComposableLambda.
     */
    public ActionDelegate(String str, int changedBits, ComposableLambda content, int changed) {
        this.classId = 0;
        this.first = str;
        this.changedBits = changedBits;
        this.second = content;
    }
}
