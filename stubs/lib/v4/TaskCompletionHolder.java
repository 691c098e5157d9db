// Stand-in for a shrinker-merged class: Gson's EnumSet (kind 3) and no-args constructor (kind 4)
// ObjectConstructors, and the task holder that fails its future (state) with fail(): the future's
// setException, looked up at run time since its ListenableFuture supertype is not on the class
// path.
package v4;

import com.google.gson.JsonIOException;
import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import v9.TypeAdapterProvider;

public final class TaskCompletionHolder implements TypeAdapterProvider {
    public final Object state;
    public final int kind;

    public TaskCompletionHolder(Object state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    /**
     * Any exception thrown inside setException comes back wrapped, as an InvocationTargetException
     * inside an IllegalStateException, where a direct call on the future would throw it unwrapped.
     */
    public void fail(Exception e) {
        try {
            state.getClass().getMethod("setException", Throwable.class).invoke(state, e);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException(failure);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object newCollection() {
        if (kind == 3) {
            Type type = (Type) state;
            if (type instanceof ParameterizedType) {
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (elementType instanceof Class) {
                    return EnumSet.noneOf((Class) elementType);
                }
            }
            throw new JsonIOException("Invalid EnumSet type: " + type);
        }
        Constructor<?> constructor = (Constructor<?>) state;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            throw ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e);
        }
    }
}
