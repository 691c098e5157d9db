// Stand-in for the frame callback of Compose's InfiniteTransition run loop (a private lambda there):
// at the first frame, or when the duration scale changed, it restarts the clock and resets the
// animations; a zero scale ends them, any other scale plays the scaled time since the start (the
// tooling override time, when set, takes the place of the frame time).
package tasks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.MotionDurationScale
import animation.AnimationDriver
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class FrameStep(
    private val toolingOverride: MutableState<*>,
    private val driver: AnimationDriver,
    private val durationScale: Ref.FloatRef,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val currentTimeNanos = ((toolingOverride.value as State<*>?)?.value as Long?) ?: frameTimeNanos
        val scale = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
        if (driver.startTimeNanos == Long.MIN_VALUE || durationScale.element != scale) {
            driver.startTimeNanos = frameTimeNanos
            driver.resetAnimations()
            durationScale.element = scale
        }
        if (durationScale.element == 0f) {
            driver.skipAnimationsToEnd()
        } else {
            driver.onFrame(((currentTimeNanos - driver.startTimeNanos) / durationScale.element).toLong())
        }
    }
}
