// Stand-in for androidx.compose.runtime.Composer.Empty under a further name.
package runtime

object SlotMarkers {
    @JvmField
    val EMPTY: Any = androidx.compose.runtime.Composer.Empty
}
