// Stand-in for androidx.compose.foundation.shape.CornerBasedShape.
package c0

typealias CornerShape = androidx.compose.foundation.shape.CornerBasedShape
