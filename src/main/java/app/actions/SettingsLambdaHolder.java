/*
 * Holds one shared ComposableLambda whose content is ScreenContentLambda.BOX, a spacer.
 */
package app.actions;

import composables.ComposableLambda;

public abstract class SettingsLambdaHolder {

    public static final ComposableLambda lambda1 = new ComposableLambda(224039602, ScreenContentLambda.BOX, false);
}
