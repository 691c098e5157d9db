// Stand-in for androidx.compose.animation.core.Transition.DeferredAnimation: data reads the animation's
// current data (null until the animation is first animated).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package animation

class DeferredAnimation(animation: androidx.compose.animation.core.Transition<*>.DeferredAnimation<*, *>) {
    @JvmField
    val data = object : runtime.State {
        override fun getValue() = animation.data?.let { DeferredAnimationData(TransitionAnimationState(it.animation)) }
    }
}
