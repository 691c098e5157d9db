// Stand-in for androidx.navigation.NavBackStackEntry.
package navigation

typealias NavEntry = androidx.navigation.NavBackStackEntry
