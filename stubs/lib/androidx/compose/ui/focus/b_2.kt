// Stand-in for the shrunk androidx.compose.ui.focus.FocusOwnerImpl as compiled code calls it:
// clearFocus(force, refreshFocusEvents, clearOwnerFocus = true, direction) (a), which the public
// FocusManager.clearFocus(force) performs with direction Exit (8) and refreshed focus events.
package androidx.compose.ui.focus

class b_2(private val focusManager: FocusManager) {
    fun a(direction: Int, force: Boolean, refreshFocusEvents: Boolean) = focusManager.clearFocus(force)
}
