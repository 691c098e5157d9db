// Stands in for kotlin.coroutines.jvm.internal.ContinuationImpl (obfuscated name mb.c_2, whose
// invokeSuspend is named j).
package mb;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl implements kb.c_2 {
    public c_2(Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object j(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return j(result);
    }
}
