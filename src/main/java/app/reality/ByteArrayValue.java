/*
 * Record value that carries a byte array, stored as given without copying.
 */
package app.reality;

public final class ByteArrayValue extends app.record.RecordValue {
    public final byte[] bytes;

    public ByteArrayValue(byte[] bArr) {
        super();
        this.bytes = bArr;
    }
}
