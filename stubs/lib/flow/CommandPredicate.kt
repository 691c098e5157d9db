// Stands in for the dropWhile predicate of SharingStarted.WhileSubscribed's command flow under an
// invented name: commands are dropped until the first START.
package flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.SharingCommand

@Suppress("UNUSED_PARAMETER")
class CommandPredicate(arity: Int, completion: Continuation<Any?>?, kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(command: Any?): Boolean = command != SharingCommand.START
}
