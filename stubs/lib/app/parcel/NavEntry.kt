// Stand-in for androidx.navigation.NavBackStackEntry (a final class) as compiled code reaches into it:
// the entry and its lifecycle, whose removeObserver is shrunk to f.
package app.parcel

import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavBackStackEntry

class NavEntry(@JvmField val entry: NavBackStackEntry) {
    @JvmField
    val lifecycle = Observers(entry)

    class Observers(private val entry: NavBackStackEntry) {
        fun f(observer: LifecycleObserver) = entry.lifecycle.removeObserver(observer)
    }
}
