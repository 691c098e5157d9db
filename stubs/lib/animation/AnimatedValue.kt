// Stand-in for Compose's Animatable under an invented name: the animatable's target
// as a state, its current value, and animateTo(target, spec) for a caller that passes its
// continuation (the defaults mask leaves the initial velocity and the block unset).
package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn


class AnimatedValue(val animatable: Animatable<Any?, *>) {
    val targetValueState: State<Any?> = derivedStateOf { animatable.targetValue }

    fun currentValue(): Any? = animatable.value

    companion object {
        @JvmStatic
        fun animateTo(value: AnimatedValue, target: Any?, spec: AnimationSpec<Any?>, block: Any?, continuation: Continuation<Any?>, mask: Int): Any? =
            suspend { value.animatable.animateTo(target, spec) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
