// Stands in for kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest under an invented name;
// fuse returns the fused flow in the form compiled code collects it.
package channelflow;

import flow.FlowSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class LatestTransformFlow implements FlowSource {
    private final ChannelFlowTransformLatest flow;

    public LatestTransformFlow(Object transform, Object flow, CoroutineContext context, int capacity,
            BufferOverflow onBufferOverflow) {
        this.flow = new ChannelFlowTransformLatest((Function3) transform, (Flow) flow, context, capacity,
                onBufferOverflow);
    }

    public FlowSource fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        Flow<Object> fused = flow.fuse(context, capacity, onBufferOverflow);
        // The library gives back the fused ChannelFlow itself; this wrapper is no FusibleFlow, so
        // later buffer or flowOn calls wrap rather than fuse.
        return fused::collect;
    }

    @Override
    public Object collect(FlowCollector<? super Object> collector, Continuation<? super Unit> continuation) {
        return flow.collect(collector, continuation);
    }
}
