// Stand-in for the coroutine body that runs a text field's selection effects in its input session
// (input.MailboxRef).
package effects

import input.MailboxRef
import kotlinx.coroutines.CoroutineScope
import selection.SelectionState
import kotlin.coroutines.Continuation

class EffectTask(
    private val session: MailboxRef,
    private val selection: SelectionState,
    completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.runEffects(selection)
}
