// Stand-in for androidx.compose.runtime.saveable.SaveableStateHolder (the holder NavHost keeps).
package y0

typealias g_2 = androidx.compose.runtime.saveable.SaveableStateHolder
