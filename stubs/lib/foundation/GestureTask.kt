// Stand-ins for Compose foundation's tap-and-press detection (detectTapAndPress, internal there):
// the press scope (PressGestureScopeImpl, internal there) and the block run for each gesture, which
// resets the press scope, waits for a down, reports the press, then reports the release and tap, or
// the cancellation.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package foundation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

typealias PressScope = PressGestureScopeImpl

class GestureTask(
    scope: CoroutineScope,
    onPress: Function3<Any?, Any?, Any?, Any?>,
    onTap: Function1<Any?, Any?>?,
    pressScope: PressGestureScopeImpl,
    completion: Continuation<*>?,
) {
    val block: suspend AwaitPointerEventScope.() -> Unit = {
        scope.launch { pressScope.reset() }
        val down = awaitFirstDown().also { it.consume() }
        scope.launch { (onPress as suspend PressGestureScope.(Offset) -> Unit).invoke(pressScope, down.position) }
        val up = waitForUpOrCancellation()
        if (up == null) {
            scope.launch { pressScope.cancel() }
        } else {
            up.consume()
            scope.launch { pressScope.release() }
            onTap?.invoke(up.position)
        }
    }
}
