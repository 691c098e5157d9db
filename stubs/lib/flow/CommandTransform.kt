// Stands in for the transformLatest block of SharingStarted.WhileSubscribed's command flow under an
// invented name: a subscriber count turns into START, no subscriber into STOP. The strategy's
// stopTimeout and replayExpiration are private to the library, so their defaults hold: no delay
// before STOP, and the replay cache is never reset.
package flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted

@Suppress("UNUSED_PARAMETER")
class CommandTransform(start: SharingStarted, completion: Continuation<Any?>?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, count: Any?) {
        if ((count as Int) > 0) {
            collector.emit(SharingCommand.START)
        } else {
            collector.emit(SharingCommand.STOP)
            awaitCancellation()
        }
    }
}
