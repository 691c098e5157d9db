// Stands in for the flow built by kotlinx.coroutines.flow.onCompletion (obfuscated name fc.k_2).
package fc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion

@Suppress("UNCHECKED_CAST")
class k_2(flow: Flow<Any?>, action: Any?) :
    Flow<Any?> by flow.onCompletion(action as suspend FlowCollector<Any?>.(Throwable?) -> Unit)
