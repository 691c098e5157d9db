/*
 * Holds one shared ComposableLambda whose content is ScreenContentLambda.SEARCH.
 */
package app.actions;

import composables.ComposableLambda;

public abstract class ComposableHolder {

    public static final ComposableLambda lambda1 = new ComposableLambda(1006105432, ScreenContentLambda.SEARCH, false);
}
