// Stand-in for androidx.compose.animation.core.Transition.DeferredAnimation.DeferredAnimationData: the
// animation it drives.
package animation

class DeferredAnimationData(@JvmField val animation: TransitionAnimationState)
