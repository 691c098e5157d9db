// Stands in for the transformLatest block of kotlinx.coroutines.flow.collectLatest under an invented
// name: each value goes through the action and its result is emitted.
package flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class LatestAction(private val action: Any?, completion: Continuation<Any?>?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit((action as suspend (Any?) -> Any?)(value))
    }
}
