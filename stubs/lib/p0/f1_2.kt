// Stand-in for androidx.compose.runtime.CompositionLocalMap.
package p0

typealias f1_2 = androidx.compose.runtime.CompositionLocalMap
