// Stand-in for two of Gson's ObjectConstructors (shrunk into one class): kind 2 builds the EnumMap
// of a parameterized type, kind 1 allocates the raw class through Gson's UnsafeAllocator.
package app.billing.ui;

import com.google.gson.JsonIOException;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

import v9.TypeAdapterProvider;

public final class TypedConstructor implements TypeAdapterProvider {
    public final Object target;
    public final int kind;

    public TypedConstructor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object newCollection() {
        if (kind == 2) {
            Type type = (Type) target;
            if (type instanceof ParameterizedType) {
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (elementType instanceof Class) {
                    return new EnumMap((Class) elementType);
                }
            }
            throw new JsonIOException("Invalid EnumMap type: " + type);
        }
        Class<?> rawType = (Class<?>) target;
        try {
            return UnsafeAllocator.INSTANCE.newInstance(rawType);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }
}
