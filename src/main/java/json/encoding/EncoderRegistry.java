/*
 * Collects per-class encoders in two maps: object encoders, whose output is wrapped in JSON
 * braces, and value encoders that write a single bare value. Each registration removes the class
 * from the other map, so a class has one kind of encoder at a time. The maps, fallback and
 * ignoreNulls flag are public for a writer to use.
 */
package json.encoding;

import java.util.Date;
import java.util.HashMap;

/**
 * Registry of object encoders and value encoders by type.
 */
public final class EncoderRegistry implements c9.a {
    public final HashMap encoders = new HashMap();
    public final HashMap primitiveEncoders = new HashMap();
    public final MapEntryEncoder fallbackEncoder;
    public boolean ignoreNulls;
    public static final MapEntryEncoder objectEncoder = new MapEntryEncoder(0);
    public static final BuiltInValueEncoder stringEncoder = new BuiltInValueEncoder(0);
    public static final BuiltInValueEncoder booleanEncoder = new BuiltInValueEncoder(1);
    public static final DateValueEncoder dateEncoder = new DateValueEncoder();

    public EncoderRegistry() {
        // The kind-0 MapEntryEncoder only throws, so a value that reaches the fallback makes
        // writing fail with a message naming its class.
        this.fallbackEncoder = objectEncoder;
        this.ignoreNulls = false;
        this.primitiveEncoders.put(String.class, stringEncoder);
        this.encoders.remove(String.class);
        this.primitiveEncoders.put(Boolean.class, booleanEncoder);
        this.encoders.remove(Boolean.class);
        this.primitiveEncoders.put(Date.class, dateEncoder);
        this.encoders.remove(Date.class);
    }

    @Override // c9.a
    public final c9.a a(Class cls, b9.d_2 encoder) {
        // An object encoder displaces any value encoder for the same class, e.g. registering Date
        // here drops the built-in dateEncoder.
        this.encoders.put(cls, encoder);
        this.primitiveEncoders.remove(cls);
        return this;
    }
}
