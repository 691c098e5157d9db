// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda (obfuscated name mb.i, whose create is
// named h and invokeSuspend j).
package mb;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i extends SuspendLambda implements kb.c_2 {
    public i(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract kb.c_2 h(Object value, kb.c_2 completion);

    public abstract Object j(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return j(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation<Object> outer = (Continuation<Object>) completion;
        // A completion from the coroutines library is seen through the obfuscated interface.
        kb.c_2 typed = outer instanceof kb.c_2 ? (kb.c_2) outer : new kb.c_2() {
            @Override
            public CoroutineContext getContext() {
                return outer.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                outer.resumeWith(result);
            }
        };
        return (Continuation<Unit>) (Continuation<?>) h(value, typed);
    }
}
