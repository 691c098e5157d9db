// Stand-in for androidx.compose.runtime.updateChangedFlags (RecomposeScopeImplKt).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package runtime

object ComposerFlags {
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
