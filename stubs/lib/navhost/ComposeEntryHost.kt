// Stand-in for androidx.navigation.compose.ComposeNavigator as NavHost reaches into it: its back stack
// (tracker.entries.current) and marking an entry's transition complete (tracker.markComplete).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package navhost

import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

class ComposeEntryHost(navigator: ComposeNavigator) {
    @JvmField
    val tracker = Tracker(navigator)

    class Tracker(private val navigator: ComposeNavigator) {
        @JvmField
        val entries = Entries(navigator)

        fun markComplete(entry: NavBackStackEntry) = navigator.onTransitionComplete(entry)
    }

    class Entries(navigator: ComposeNavigator) {
        @JvmField
        val current = navigator.backStack
    }
}
