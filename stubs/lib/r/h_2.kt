// Stand-in for androidx.compose.animation.AnimatedContentScope.
package r

typealias h_2 = androidx.compose.animation.AnimatedContentScope
