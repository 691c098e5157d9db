// Stand-in for androidx.compose.animation.core.SeekableTransitionState as compiled code reads it: its
// current state (c).
package s

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.State

class u0_2<S>(state: SeekableTransitionState<S>) {
    @JvmField
    val c = object : State<S> {
        override val value get() = state.currentState
    }
}
