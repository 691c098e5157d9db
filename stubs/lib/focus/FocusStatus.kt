// Stand-in for Compose's FocusStateImpl (internal there): the state of a node that has no focus.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package focus

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl

object FocusStatus {
    @JvmField
    val Inactive: FocusState = FocusStateImpl.Inactive
}
