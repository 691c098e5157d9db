/*
 * Record value that carries a byte array, stored as given without copying.
 */
package app.reality;

public final class BytesValue extends app.record.RecordValue {
    public final byte[] bytes;

    public BytesValue(byte[] bArr) {
        super();
        this.bytes = bArr;
    }
}
