// Stand-in for androidx.navigation.compose.ComposeNavigator as compiled code reaches into it: its
// navigator state, where complete(entry) marks an entry's transition complete.
package app.navigation

import androidx.navigation.compose.ComposeNavigator

class EntryNavigator(private val navigator: ComposeNavigator) {
    fun navigatorState() = Completer(navigator)

    class Completer(private val navigator: ComposeNavigator) {
        fun complete(entry: app.parcel.NavEntry) = navigator.onTransitionComplete(entry.entry)
    }
}
