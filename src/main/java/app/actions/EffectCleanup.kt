package app.actions

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleObserver

/**
 * What a DisposableEffect undoes when it leaves: kind 0 clears its flag and runs its onDispose,
 * kind 11 removes its lifecycle observer.
 */
class EffectCleanup(private val target: Any?, private val kind: Int, private val extra: Any?) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> {
                (extra as MutableState<Boolean>).value = false
                (target as () -> Unit)()
            }
            else -> (target as androidx.lifecycle.u_2).j().f(extra as LifecycleObserver)
        }
    }
}
