// Stands in for the flow built by kotlinx.coroutines.flow.dropWhile under an invented name (kind 0
// is the only kind built here).
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FilteringFlow implements Flow<Object> {
    private final Flow<Object> dropped;

    public FilteringFlow(Object flow, Object predicate, int kind) {
        dropped = FlowKt.dropWhile((Flow<Object>) flow, (Function2) predicate);
    }

    @Override
    public Object collect(FlowCollector<? super Object> collector, Continuation<? super Unit> continuation) {
        return dropped.collect(collector, continuation);
    }
}
