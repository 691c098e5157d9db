// Stand-in for androidx.compose.foundation.layout.PaddingValues.
package x

typealias y0_2 = androidx.compose.foundation.layout.PaddingValues
