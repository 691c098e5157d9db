// Stands in for the predicate with which SharingStarted.Lazily waits for the first subscriber, under
// an invented name.
package flow

import kotlin.coroutines.Continuation

@Suppress("UNUSED_PARAMETER")
class CountPredicate(arity: Int, completion: Continuation<Any?>?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(count: Any?): Boolean = (count as Int) > 0
}
