// Stand-in for androidx.compose.ui.text.TextStyle.
package j2

typealias g0_2 = androidx.compose.ui.text.TextStyle
