// Stand-ins for Compose foundation's text-field input session (internal there) as the coroutine that
// starts it sees it: the session, which runs the input state and the selection effects while it
// lives, and those two states.
package input

import selection.SelectionState
import text.InputState

abstract class MailboxRef {
    abstract suspend fun runInput(state: InputState)

    abstract suspend fun runEffects(selection: SelectionState)
}
