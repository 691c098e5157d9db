/*
 * Single shared record value with no payload.
 */
package app.reality;

public final class UnitValue extends app.record.RecordValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
