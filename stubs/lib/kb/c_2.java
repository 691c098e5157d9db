// Stands in for kotlin.coroutines.Continuation (obfuscated name kb.c_2, whose context getter is g).
package kb;

import kotlin.coroutines.CoroutineContext;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
    default CoroutineContext g() {
        return getContext();
    }
}
