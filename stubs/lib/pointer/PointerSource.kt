// Stand-in for a Compose foundation gesture node (internal there) as the coroutine that starts it
// sees it: the source whose pointer events it handles for a gesture state, one kind per coroutine.
package pointer

import gesture.GestureState

abstract class PointerSource {
    abstract suspend fun handle(state: GestureState, kind: Int)
}
