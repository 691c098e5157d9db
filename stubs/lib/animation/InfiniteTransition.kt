// Stand-in for androidx.compose.animation.core.InfiniteTransition as compiled code reaches into it:
// animations.remove hands on to the transition's removeAnimation.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package animation

class InfiniteTransition(transition: androidx.compose.animation.core.InfiniteTransition) {
    @JvmField
    val animations = Animations(transition)

    class Animations(private val transition: androidx.compose.animation.core.InfiniteTransition) {
        fun remove(animation: InfiniteAnimationState) = transition.removeAnimation(animation.state)
    }
}
