// Stand-ins for a Compose foundation gesture node's state and the two coroutine bodies it launches
// for it (internal there): kind 1 and kind 2 of the pointer source's event handling.
package gesture

import pointer.PointerSource

abstract class GestureState

class GestureTask(private val source: PointerSource, private val state: GestureState, private val kind: Int) {
    suspend fun invokeSuspend() = source.handle(state, kind)
}
