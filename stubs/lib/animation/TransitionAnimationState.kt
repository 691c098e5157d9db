// Stand-in for androidx.compose.animation.core.Transition.TransitionAnimationState: it holds one.
package animation

class TransitionAnimationState(@JvmField val state: androidx.compose.animation.core.Transition<*>.TransitionAnimationState<*, *>)
