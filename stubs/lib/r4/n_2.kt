// Stand-in for navigation-compose's DialogNavigator under a shrunk name: its state marks a dialog
// entry's transition complete (onTransitionComplete, internal there).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package r4

import androidx.navigation.compose.DialogNavigator
import q4.h0_2

class n_2(private val navigator: DialogNavigator) : h0_2() {
    override fun b() = State { navigator.onTransitionComplete(it.entry) }
}
