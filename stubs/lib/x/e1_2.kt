// Stand-in for androidx.compose.ui.layout.MeasurePolicy.
package x

typealias e1_2 = androidx.compose.ui.layout.MeasurePolicy
