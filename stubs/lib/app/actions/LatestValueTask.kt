// Stand-in for the shrunk animateValueAsState step: animate to the newest target if it differs from the
// current one, then tell the finished listener the value reached. specState and listenerState hold the
// current animation spec and listener.
@file:Suppress("UNCHECKED_CAST")

package app.actions

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LatestValueTask(
    private val target: Any?,
    private val animatable: s.c_2,
    private val specState: MutableState<*>,
    private val listenerState: MutableState<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (target != animatable.targetValue) {
            animatable.animateTo(target, specState.value as AnimationSpec<Any?>)
            (listenerState.value as ((Any?) -> Unit)?)?.invoke(animatable.value)
        }
    }
}
