// Stand-in for the shrunk Compose runtime helpers: Updater.set (S), updateChangedFlags (W) and
// mutableStateOf(value, policy) (K).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package p0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags

object d_2 {
    @JvmStatic
    fun <T, V> S(value: V, composer: Composer, block: T.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    @JvmStatic
    fun W(flags: Int): Int = updateChangedFlags(flags)

    /**
     * Callers get a new c1_2 wrapping the state, not the state that mutableStateOf returned.
     */
    @JvmStatic
    fun <T> K(value: T, policy: SnapshotMutationPolicy<T>): c1_2<T> = c1_2(mutableStateOf(value, policy))
}
