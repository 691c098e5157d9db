// Stand-in for com.google.firebase.encoders.config.EncoderConfig (shrunk name c9.a): a is
// registerEncoder(type, objectEncoder).
package c9;

import b9.d_2;

public interface a {
    a a(Class cls, d_2 encoder);
}
