// Stand-in for androidx.navigation.NavBackStackEntry as compiled code names it (the real class is
// final): it holds the entry.
package q4

import androidx.navigation.NavBackStackEntry

class h_2(@JvmField val entry: NavBackStackEntry) {
    override fun equals(other: Any?) = other is h_2 && other.entry == entry

    override fun hashCode() = entry.hashCode()
}
