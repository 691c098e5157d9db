// Stand-in for androidx.compose.animation.core.Transition as compiled code reaches into it: remove on
// its child transitions and animations hands on to removeTransition / removeAnimation.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package animation

class Transition(@JvmField val transition: androidx.compose.animation.core.Transition<*>) {
    @JvmField
    val transitions = Transitions(transition)

    @JvmField
    val animations = Animations(transition)

    class Transitions(private val transition: androidx.compose.animation.core.Transition<*>) {
        fun remove(child: Transition) = transition.removeTransition(child.transition)
    }

    class Animations(private val transition: androidx.compose.animation.core.Transition<*>) {
        @Suppress("UNCHECKED_CAST")
        fun remove(animation: TransitionAnimationState) =
            (transition as androidx.compose.animation.core.Transition<Any?>).removeAnimation(
                animation.state as androidx.compose.animation.core.Transition<Any?>.TransitionAnimationState<*, *>
            )
    }
}
