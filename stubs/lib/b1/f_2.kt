// Stand-in for androidx.compose.ui.Alignment.Vertical.
package b1

typealias f_2 = androidx.compose.ui.Alignment.Vertical
