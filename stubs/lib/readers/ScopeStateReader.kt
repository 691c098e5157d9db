// Stand-in for the reader lambda of Compose's InfiniteTransition run loop: the duration scale of the
// scope's context (1 when none is set).
package readers

import androidx.compose.ui.MotionDurationScale
import kotlinx.coroutines.CoroutineScope

class ScopeStateReader(private val scope: CoroutineScope, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Float {
    override fun invoke(): Float = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
}
