/*
 * Record value that carries a Throwable, so a failure travels through the same result type as
 * data.
 */
package app.reality;

public final class ErrorValue extends app.record.RecordValue {
    public final Throwable error;

    public ErrorValue(Throwable th) {
        super();
        this.error = th;
    }
}
