// Stand-in for androidx.navigation.NavBackStackEntry under an invented name.
package targets

typealias TransitionTarget = androidx.navigation.NavBackStackEntry
