/*
 * Shares four ComposableLambda instances; DeviceComposable passes lambdaOne as a TextButton's
 * content, and lambdaThree shows the devices_remove_title text through ScreenContentLambda.REMOVE.
 */
package app.actions;

import composables.ComposableLambda;

public abstract class NavLambdas {
    public static final ComposableLambda lambdaOne = new ComposableLambda(945693671, DeviceButtonContent.REMOVE_FALLBACK, false);
    public static final ComposableLambda lambdaTwo = new ComposableLambda(-1049609051, DeviceButtonContent.CANCEL, false);
    public static final ComposableLambda lambdaThree = new ComposableLambda(-1792754176, ScreenContentLambda.REMOVE, false);
    public static final ComposableLambda lambdaFour = new ComposableLambda(-1273459064, DeviceButtonContent.REMOVE, false);

}
