// Stand-ins for Compose runtime calls under an invented name: snapshotFlow over a reader
// (observeChanges), and the frame clock of a context awaiting a frame for a caller that passes its
// continuation (frameClock(context).awaitFrame).
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)

package runtime

import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object RuntimeOps {
    @JvmStatic
    fun observeChanges(reader: () -> Any?) = snapshotFlow { reader() }

    @JvmStatic
    fun frameClock(context: CoroutineContext) = FrameClock(context)

    class FrameClock(private val context: CoroutineContext) {
        fun awaitFrame(step: (Long) -> Unit, continuation: Continuation<Any?>): Any? =
            suspend { context.monotonicFrameClock.withFrameNanos(step) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
