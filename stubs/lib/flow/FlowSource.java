// Stands in for kotlinx.coroutines.flow.Flow under an invented name; collect(collector, continuation)
// is Flow.collect in the form compiled code calls it.
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface FlowSource extends Flow<Object> {
    @SuppressWarnings("unchecked")
    default Object collect(Object collector, Object continuation) {
        return collect((FlowCollector<Object>) collector, (Continuation<? super Unit>) continuation);
    }
}
