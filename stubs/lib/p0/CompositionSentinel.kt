// Stand-in for androidx.compose.runtime.Composer.Empty under the name ComposedModifierFactory uses.
package p0

import androidx.compose.runtime.Composer

object CompositionSentinel {
    @JvmField
    val EMPTY: Any = Composer.Empty
}
