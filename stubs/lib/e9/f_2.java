// Stand-in for the map-entry field descriptors of Firebase's ProtobufDataEncoderContext (shrunk
// name e9.f_2): g is "key", h is "value".
package e9;

import b9.c_2;

public final class f_2 {
    public static final c_2 g = new c_2("key");
    public static final c_2 h = new c_2("value");

    private f_2() {
    }
}
