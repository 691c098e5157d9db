/*
 * Draws one of three fixed pieces of content, chosen by classId: 0 the app_routing_search string,
 * 1 the devices_remove_title string, any other value a spacer sized by ComponentSizes.SPACING. The
 * three shared instances SEARCH, REMOVE and BOX carry only the id, so they can be reused wherever
 * a content lambda is needed.
 */
package app.actions;

import base.Unit;

import com.sylaren.R;

import functions.Function2;

import layouts.Spacers;

import material.ComponentSizes;
import material.Texts;

import modifier.EmptyModifier;

import resources.CommonUi;

import runtime.Composer;

public final class ScreenContentLambda implements Function2 {
    /**
     * Holders wrap these instances: ComposableHolder uses SEARCH, SettingsLambdaHolder uses BOX
     * and NavLambdas uses REMOVE.
     */
    public static final ScreenContentLambda BOX = new ScreenContentLambda(2);
    public static final ScreenContentLambda REMOVE = new ScreenContentLambda(1);
    public static final ScreenContentLambda SEARCH = new ScreenContentLambda(0);
    public final int classId;

    public ScreenContentLambda(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                // Each branch skips when the low two bits of the flags equal 2 and the composer
                // can skip; flags 0 or 1 always draw.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Composer composer2 = composer;
                    // The string is looked up through CommonUi.stringResource with this composer
                    // before Text receives it.
                    Texts.Text(CommonUi.stringResource(R.string.app_routing_search, composer2), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    Composer composer4 = composer3;
                    Texts.Text(CommonUi.stringResource(R.string.devices_remove_title, composer4), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    Spacers.Spacer(androidx.compose.foundation.layout.c_2.i(EmptyModifier.INSTANCE, ComponentSizes.SPACING), composer5);
                }
                return Unit.INSTANCE;
        }
    }
}
