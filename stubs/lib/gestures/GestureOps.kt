// Stand-in for Compose's awaitEachGesture under an invented name, for a caller that passes its
// continuation.
package gestures

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import foundation.GestureTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object GestureOps {
    @JvmStatic
    fun awaitEachGesture(scope: PointerInputScope, gesture: GestureTask, continuation: Continuation<Any?>): Any? =
        suspend { scope.awaitEachGesture(gesture.block) }.startCoroutineUninterceptedOrReturn(continuation)
}
