// Stand-ins for Compose UI platform names under invented names: InfiniteAnimationPolicy's key and the
// frame update of a navigation-compose predictive-back cancel (NavHost's animate block: seek the
// transition to the animated fraction, snap it at zero).
package platform

import animation.TransitionState
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch


object InfinitePolicy {
    @JvmField
    val key = InfiniteAnimationPolicy.Key
}

class TransitionFrameUpdate(
    private val scope: CoroutineScope,
    private val state: TransitionState,
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        scope.launch {
            if (value > 0f) state.seekTo(value, target)
            if (value == 0f) state.snapTo(target)
        }
    }
}
