package json.encoding;

import e9.f_2;

import java.io.IOException;
import java.util.Map;

/**
 * Encoder chosen by kind; kind 0 is the registry's fallback, so an object that no other encoder
 * matched ends up here and fails.
 */
public final class MapEntryEncoder implements b9.d_2 {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    // Kind 1 writes a map entry as its key and value fields; every other kind has no encoder.
    @Override // b9.d_2
    public final void a(Object obj, Object target) throws IOException {
        switch (this.kind) {
            case 0:
                throw new b9.b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                b9.e_2 context = (b9.e_2) target;
                // The key is written before the value, so each entry always produces these two
                // fields in this order.
                context.a(f_2.g, entry.getKey());
                context.a(f_2.h, entry.getValue());
                return;
            default:
                throw new b9.b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
