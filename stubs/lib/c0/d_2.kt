// Stand-in for androidx.compose.foundation.shape.RoundedCornerShape.
package c0

typealias d_2 = androidx.compose.foundation.shape.RoundedCornerShape
