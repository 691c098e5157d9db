// Stand-in for androidx.compose.ui.Modifier as the Java composables name it: a modifier that is the
// given chain (every Modifier call hands on to it).
package modifier

open class Modifier(@JvmField val modifier: androidx.compose.ui.Modifier) : androidx.compose.ui.Modifier by modifier {
    override fun equals(other: Any?) = modifier == (if (other is Modifier) other.modifier else other)

    override fun hashCode() = modifier.hashCode()

    override fun toString() = modifier.toString()
}
