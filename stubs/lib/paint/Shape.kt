// Stand-in for androidx.compose.ui.graphics.Shape.
package paint

typealias Shape = androidx.compose.ui.graphics.Shape
