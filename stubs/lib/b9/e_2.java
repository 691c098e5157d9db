// Stand-in for com.google.firebase.encoders.ObjectEncoderContext (shrunk name b9.e_2): a, c and e
// add an Object, int and long field.
package b9;

import java.io.IOException;

public interface e_2 {
    e_2 a(c_2 field, Object value) throws IOException;

    e_2 c(c_2 field, int value) throws IOException;

    e_2 e(c_2 field, long value) throws IOException;
}
