/*
 * Serializes an object graph to JSON through an Android JsonWriter, using encoder maps and a
 * fallback passed in by the caller. Encoders call back into a, c and e to write named fields and
 * into b and d to write bare values. The a method goes to writeField, which writes the name and
 * hands the value to writeValue. writeValue chooses a JSON form by type and recurses for array
 * elements, collection items and map values, so nested data passes through the same dispatch.
 */
package json.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import b9.f_2;
import b9.g_2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonObjectWriter implements b9.e_2, g_2 {
    public final JsonWriter writer;
    public final Map encoders;
    public final Map primitiveEncoders;
    public final b9.d_2 fallbackEncoder;
    public final boolean ignoreNulls;
    public final boolean active;

    /**
     * The maps are kept by reference, so entries added to them later are seen by this writer.
     */
    public JsonObjectWriter(BufferedWriter bufferedWriter, HashMap encoders, HashMap primitiveEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.active = true;
        this.writer = new JsonWriter(bufferedWriter);
        this.encoders = encoders;
        this.primitiveEncoders = primitiveEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    @Override // b9.e_2
    public final b9.e_2 a(b9.c_2 descriptor, Object obj) throws IOException {
        // descriptor.a gives the field name; writeField handles the value, so null handling
        // follows ignoreNulls.
        writeField(obj, descriptor.a);
        return this;
    }

    @Override // b9.g_2
    public final g_2 b(String str) throws IOException {
        checkActive();
        this.writer.value(str);
        return this;
    }

    @Override // b9.e_2
    public final b9.e_2 c(b9.c_2 descriptor, int i) throws IOException {
        String str = descriptor.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        // Int and long fields are named and written directly, skipping writeField, which is only
        // needed for values that can be null.
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(i);
        return this;
    }

    @Override // b9.g_2
    public final g_2 d(boolean value) throws IOException {
        checkActive();
        this.writer.value(value);
        return this;
    }

    @Override // b9.e_2
    public final b9.e_2 e(b9.c_2 descriptor, long value) throws IOException {
        String str = descriptor.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    /**
     * The order of checks matters: numbers, arrays, collections and maps are handled before the
     * encoder maps, so an encoder registered for, e.g., ArrayList is never used.
     */
    public final void writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return;
        }
        if (obj.getClass().isArray()) {
            // Byte arrays become one Base64 string instead of a JSON array; flag 2 is
            // Base64.NO_WRAP, so there are no line breaks, e.g. {1,2,3} gives "AQID".
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkActive();
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long value : (long[]) obj) {
                    checkActive();
                    jsonWriter.value(value);
                }
            } else if (obj instanceof double[]) {
                for (double value : (double[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean value : (boolean[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof Number[]) {
                // Elements go through writeValue, so a null element becomes JSON null.
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                // Other object arrays recurse per element, so a nested array becomes a nested JSON
                // array.
                for (Object element : (Object[]) obj) {
                    writeValue(element);
                }
            }
            jsonWriter.endArray();
            return;
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jsonWriter.beginArray();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                writeValue(it.next());
            }
            jsonWriter.endArray();
            return;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            jsonWriter.beginObject();
            Iterator it2 = map.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                Object key = entry.getKey();
                try {
                    // A non-String key fails this cast and is rethrown with the key and its class;
                    // values go through writeField, so with ignoreNulls a null-valued entry is
                    // left out.
                    writeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new b9.b_2(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return;
        }
        // The lookup is by exact runtime class, so a subclass of a registered type does not match
        // and falls through to the later checks.
        b9.d_2 encoder = (b9.d_2) this.encoders.get(obj.getClass());
        if (encoder != null) {
            // Object encoders write only fields, so the braces around them are written here.
            jsonWriter.beginObject();
            encoder.a(obj, this);
            jsonWriter.endObject();
            return;
        }
        // Value encoders write one bare value themselves, with no braces.
        b9.a valueEncoder = (f_2) this.primitiveEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(obj, this);
            return;
        }
        // Enums with no encoder are written as their constant name, e.g. DeliveryStatus.RETRY
        // becomes "RETRY".
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            checkActive();
            jsonWriter.value(name);
            return;
        }
        // Anything else goes to the fallback inside braces; when the fallback is a kind-0
        // MapEntryEncoder, this throws with the class name.
        jsonWriter.beginObject();
        this.fallbackEncoder.a(obj, this);
        jsonWriter.endObject();
    }

    /**
     * With ignoreNulls a null value is skipped, name and all; otherwise the name is written first,
     * followed by null or the encoded value. For example, field "x" set to null gives nothing, or
     * "x":null.
     */
    public final void writeField(Object obj, String str) throws IOException {
        if (this.ignoreNulls) {
            if (obj == null) {
                return;
            }
            checkActive();
            this.writer.name(str);
            writeValue(obj);
            return;
        }
        checkActive();
        this.writer.name(str);
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        writeValue(obj);
    }

    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
