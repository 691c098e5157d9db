// Stand-in for okio.ByteString (shrunk name yc.ByteString) whose utf8 cache the code sets; Okio's
// own cache is internal, so this one answers utf8() when set.
package yc;

public final class ByteString extends okio.ByteString {
    private String text;

    public ByteString(byte[] data) {
        super(data);
    }

    public String getUtf8() {
        return text;
    }

    public void setUtf8(String text) {
        this.text = text;
    }

    @Override
    public String utf8() {
        return text != null ? text : super.utf8();
    }
}
