// Stands in for kotlinx.coroutines.flow.internal.NopCollector under an invented name.
package channelflow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.NopCollector;

public final class DiscardingCollector {
    public static final FlowCollector<Object> instance = NopCollector.INSTANCE;

    private DiscardingCollector() {
    }
}
