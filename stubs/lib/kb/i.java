// Stands in for kotlin.coroutines.EmptyCoroutineContext (obfuscated name kb.i; f is its instance).
package kb;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Unlike EmptyCoroutineContext, this stub keeps Object's toString and hashCode rather than giving
 * "EmptyCoroutineContext" and 0.
 */
public final class i implements h_2 {
    public static final i f = new i();

    private i() {
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return EmptyCoroutineContext.INSTANCE.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return EmptyCoroutineContext.INSTANCE.fold(initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return EmptyCoroutineContext.INSTANCE.plus(context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return this;
    }
}
