// Stand-in for androidx.compose.ui.focus.FocusState as compiled code casts it: the state, with
// isFocused under its shrunk name (a).
package g1

import androidx.compose.ui.focus.FocusState

class r_2(state: FocusState) : FocusState by state {
    fun a() = isFocused
}
