// Stands in for kotlin.coroutines.jvm.internal.BaseContinuationImpl (obfuscated name mb.a, whose
// invokeSuspend is named j and whose context getter is g).
package mb;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class a extends BaseContinuationImpl implements kb.c_2 {
    public a(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    public abstract CoroutineContext g();

    @Override
    public CoroutineContext getContext() {
        return g();
    }

    public abstract Object j(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return j(result);
    }
}
