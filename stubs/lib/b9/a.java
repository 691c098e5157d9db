// Stand-in for com.google.firebase.encoders.Encoder (shrunk name b9.a): a(value, context) is
// encode(value, context).
package b9;

import java.io.IOException;

public interface a {
    void a(Object value, Object context) throws IOException;
}
