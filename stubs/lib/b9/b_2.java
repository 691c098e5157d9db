// Stand-in for com.google.firebase.encoders.EncodingException (shrunk name b9.b_2), which is final,
// so this is its own unchecked exception.
package b9;

public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Exception cause) {
        super(message, cause);
    }
}
