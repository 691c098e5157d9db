/*
 * Route decisions, with DIRECT, REJECT and PROXY at ordinals 0, 1 and 2.
 */
package app.vpn;

public enum RouteAction {
    DIRECT, REJECT, PROXY;
}
