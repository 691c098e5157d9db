// Stand-in for androidx.compose.runtime.updateChangedFlags (RecomposeScopeImplKt) under a further name.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package runtime

object ChangedFlags {
    @JvmStatic
    fun update(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
