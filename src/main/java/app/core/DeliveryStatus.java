package app.core;

/**
 * Outcome of a send attempt.
 *
 */
public enum DeliveryStatus {
    /**
     * Order sets ordinal(), so add new constants at the end.
     */
    SENT,
    DROPPED,
    RETRY
}
