// Stand-in for the String (kind 0) and Boolean (kind 1) value encoders of Firebase's
// JsonDataEncoderBuilder.
package json.encoding;

import java.io.IOException;

import b9.f_2;
import b9.g_2;

public final class BuiltInValueEncoder implements f_2 {
    public final int kind;

    public BuiltInValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object value, Object context) throws IOException {
        if (kind == 0) {
            ((g_2) context).b((String) value);
        } else {
            ((g_2) context).d((Boolean) value);
        }
    }
}
