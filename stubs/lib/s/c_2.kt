// Stand-in for androidx.compose.animation.core.Animatable.
package s

typealias c_2 = androidx.compose.animation.core.Animatable<Any?, androidx.compose.animation.core.AnimationVector>
