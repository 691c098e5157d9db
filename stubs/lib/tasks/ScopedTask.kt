// Stand-in for a shrunk R8-merged class of Compose suspend lambdas, each run in its scope: kind 3 runs a
// text field's platform input session (input.InputStateHolder); any other kind is the bring-into-view
// scroll of a viewport node (foundation.ViewportScrollNode) in its scroll scope.
package tasks

import androidx.compose.foundation.gestures.ScrollScope
import foundation.ScrollAnimationState
import foundation.ScrollCalculator
import foundation.ViewportScrollNode
import input.InputSessionConfig
import input.InputStateHolder
import kotlinx.coroutines.Job
import androidx.compose.ui.platform.PlatformTextInputSessionScope
import kotlin.coroutines.Continuation

class ScopedTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        3 -> (c as InputStateHolder).runSession(a as PlatformTextInputSessionScope, b as Function1<*, *>, d as InputSessionConfig)
        else -> (b as ViewportScrollNode).runScroll(receiver as ScrollScope, a as ScrollCalculator, c as ScrollAnimationState, d as Job?)
    }
}
