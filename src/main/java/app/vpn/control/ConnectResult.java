/*
 * Outcomes a connect attempt can report; five constants, from success to cancellation.
 */
package app.vpn.control;

public enum ConnectResult {
    CONNECTED,
    ALL_FAILED,
    UNAUTHORIZED,
    ERROR,
    CANCELLED
}
