// Stand-in for androidx.compose.runtime.Composer.Empty under the name the Java composables use.
package runtime

object ComposerSentinel {
    @JvmField
    val EMPTY: Any = androidx.compose.runtime.Composer.Empty
}
