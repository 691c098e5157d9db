// Stands in for kotlinx.coroutines.flow's operators under an invented name, in the form compiled
// code calls them: noValue is the library's NO_VALUE marker, distinct is distinctUntilChanged and
// awaitFirst is first(predicate) with the caller's continuation.
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlowKt;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FlowOps {
    public static final Object noValue = SharedFlowKt.NO_VALUE;

    private FlowOps() {
    }

    public static Flow<Object> distinct(Object flow) {
        return FlowKt.distinctUntilChanged((Flow<Object>) flow);
    }

    public static Object awaitFirst(Object flow, Object predicate, Continuation<Object> continuation) {
        return FlowKt.first((Flow<Object>) flow, (Function2) predicate, continuation);
    }
}
