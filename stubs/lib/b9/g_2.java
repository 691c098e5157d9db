// Stand-in for com.google.firebase.encoders.ValueEncoderContext (shrunk name b9.g_2): b and d add a
// String and a boolean value.
package b9;

import java.io.IOException;

public interface g_2 {
    g_2 b(String value) throws IOException;

    g_2 d(boolean value) throws IOException;
}
