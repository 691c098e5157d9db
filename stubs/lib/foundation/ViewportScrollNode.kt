// Stand-ins for Compose foundation's bring-into-view machinery (ContentInViewNode, its request queue
// and UpdatableAnimationState are internal there, BringIntoViewSpec is experimental): the node (its
// waiting requests, animation and focus-tracking flags, its scrollable state, and the scroll it runs
// for a calculator and animation state), the calculator and the animation state (shape only); the
// scroll of the scrollable state hands on to ScrollableState.scroll for a caller passing its
// continuation.
package foundation

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class ViewportScrollNode(val scroller: Scroller) {
    abstract val requests: Requests
    var animationRunning = false
    var trackingFocus = false

    abstract suspend fun runScroll(scope: ScrollScope, calculator: ScrollCalculator, animationState: ScrollAnimationState, job: Job?): Any?

    abstract class Requests {
        abstract fun resumeAll()

        abstract fun cancelAll(cause: Throwable?)
    }

    class Scroller(private val state: ScrollableState) {
        @Suppress("UNCHECKED_CAST")
        fun scroll(priority: MutatePriority, block: Any, continuation: Continuation<Any?>): Any? =
            suspend { state.scroll(priority) { (block as suspend (Any?) -> Any?)(this) } }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

abstract class ScrollCalculator

abstract class ScrollAnimationState
