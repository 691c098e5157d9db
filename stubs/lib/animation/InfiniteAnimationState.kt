// Stand-in for androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState: it holds one.
package animation

import androidx.compose.animation.core.InfiniteTransition

class InfiniteAnimationState(@JvmField val state: InfiniteTransition.TransitionAnimationState<*, *>)
