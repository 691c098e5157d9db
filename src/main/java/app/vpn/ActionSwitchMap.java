/*
 * Maps each RouteAction ordinal to a switch case number: DIRECT to 1, REJECT to 2, and PROXY stays
 * 0.
 */
package app.vpn;

public abstract class ActionSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RouteAction.values().length];
        mapping[RouteAction.DIRECT.ordinal()] = 1;
        mapping[RouteAction.REJECT.ordinal()] = 2;
        $EnumSwitchMapping$0 = mapping;
    }
}
