// Stand-in for androidx.compose.runtime.saveable.SaveableStateHolder.
package y0

typealias c_2 = androidx.compose.runtime.saveable.SaveableStateHolder
