// Stand-ins for Compose foundation's text-field input state (internal there) and the coroutine body
// that runs it in its input session (input.MailboxRef).
package text

import input.MailboxRef
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

abstract class InputState

class InputTask(
    private val session: MailboxRef,
    private val state: InputState,
    completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.runInput(state)
}
