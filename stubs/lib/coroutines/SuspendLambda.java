// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda under an invented name. Subclasses give
// their body as invokeSuspend or under its other name resume, and their create in the form taking
// continuation.Continuation or continuations.Continuation.
package coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements continuation.Continuation, continuations.Continuation {
    public SuspendLambda(int arity, continuation.Continuation completion) {
        super(arity, completion);
    }

    public SuspendLambda(int arity, continuations.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return resume(result);
    }

    /**
     * Unlike the library's SuspendLambda, where invokeSuspend is abstract, a subclass here
     * compiles even when it overrides neither invokeSuspend nor resume, and then throws
     * IllegalStateException when its body runs.
     */
    public Object resume(Object result) {
        throw new IllegalStateException("invokeSuspend has not been overridden");
    }

    public continuation.Continuation create(Object value, continuation.Continuation completion) {
        return (continuation.Continuation) create(value, (continuations.Continuation) completion);
    }

    public continuations.Continuation create(Object value, continuations.Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation<Object> outer = (Continuation<Object>) completion;
        continuation.Continuation typed = new Completion(outer);
        return (Continuation<Unit>) (Continuation<?>) create(value, typed);
    }

    /** A completion from the coroutines library, seen through both invented interfaces. */
    private static final class Completion
            implements continuation.Continuation, continuations.Continuation {
        private final Continuation<Object> outer;

        Completion(Continuation<Object> outer) {
            this.outer = outer;
        }

        @Override
        public CoroutineContext getContext() {
            return outer.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            outer.resumeWith(result);
        }
    }
}
