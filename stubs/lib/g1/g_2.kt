// Stand-in for androidx.compose.ui.focus.FocusOwner (see androidx.compose.ui.focus.b_2).
package g1

typealias g_2 = androidx.compose.ui.focus.b_2
