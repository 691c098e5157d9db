// Stand-in for androidx.compose.ui.unit.IntRect under an invented name.
package geometry

typealias IntBounds = androidx.compose.ui.unit.IntRect
