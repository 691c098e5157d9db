// Stand-in for the shrunk androidx.compose.ui.focus.FocusOwnerImpl as compiled code calls it:
// clearFocus(force, refreshFocusEvents, clearOwnerFocus = true, direction) (a), which the public
// FocusManager.clearFocus(force) performs with direction Exit (8) and refreshed focus events; its
// root focus node (f) and the owner's clear-focus callback (c_3, private there, read by reflection).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.ui.focus

class b_2(private val focusManager: FocusManager) {
    fun a(direction: Int, force: Boolean, refreshFocusEvents: Boolean) = focusManager.clearFocus(force)

    val f: FocusTargetModifierNode get() = (focusManager as FocusOwnerImpl).rootFocusNode

    @Suppress("UNCHECKED_CAST")
    val c_3: () -> Unit
        get() = FocusOwnerImpl::class.java.getDeclaredField("onClearFocusForOwner")
            .apply { isAccessible = true }.get(focusManager) as () -> Unit
}
