// Stand-ins for Compose animation names under invented names: SeekableTransitionState as the
// predictive-back cancel reads it (shape only: its transition, mutex and state objects are internal
// there), its snap run under the mutex (TransitionSnapTask), a Transition's total duration as a state
// (AnimatedTransition), tween and animate for callers passing their continuation (AnimationOps),
// MutatorMutex.mutate likewise (MutatorOps), InfiniteTransition's frame handling (AnimationDriver,
// private there) and the positive-scale predicate of its frame loop (ResumePredicate).
package animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatorMutex
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class TransitionState(
    val currentState: State<Any?>,
    val fraction: FloatState,
    val transition: Transition<*>?,
    val mutex: MutatorMutex,
) {
    abstract suspend fun snapWithinMutex(target: Any?)

    abstract suspend fun seekTo(fraction: Float, target: Any?)

    abstract suspend fun snapTo(target: Any?)
}

class TransitionSnapTask(
    @Suppress("UNUSED_PARAMETER") transition: Transition<*>,
    private val state: TransitionState,
    private val target: Any?,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = state.snapWithinMutex(target)
}

class AnimatedTransition(transition: Transition<*>) {
    val durationNanos: State<Long> = derivedStateOf { transition.totalDurationNanos }
}

object AnimationOps {
    @JvmStatic
    fun tween(durationMillis: Int, mask: Int, easing: Any?): AnimationSpec<Float> = tween(durationMillis)

    @JvmStatic
    fun animate(initialValue: Float, targetValue: Float, initialVelocity: Float, spec: AnimationSpec<Float>, block: (Float, Float) -> Unit, continuation: Continuation<Any?>): Any? =
        suspend { animate(initialValue, targetValue, initialVelocity, spec) { value, velocity -> block(value, velocity) } }
            .startCoroutineUninterceptedOrReturn(continuation)
}

object MutatorOps {
    @JvmStatic
    fun mutate(mutex: MutatorMutex, block: suspend () -> Unit, continuation: Continuation<Any?>): Any? =
        suspend { mutex.mutate { block() } }.startCoroutineUninterceptedOrReturn(continuation)
}

abstract class AnimationDriver {
    var startTimeNanos = Long.MIN_VALUE

    abstract fun resetAnimations()

    abstract fun skipAnimationsToEnd()

    abstract fun onFrame(playTimeNanos: Long)
}

class ResumePredicate(@Suppress("UNUSED_PARAMETER") arity: Int, completion: Continuation<*>?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(scale: Any?): Boolean = (scale as Float) > 0f
}
