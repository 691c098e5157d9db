// Stand-in for androidx.compose.animation.core.FiniteAnimationSpec<Float> as the Java code names it.
package s

interface q1_2 : androidx.compose.animation.core.FiniteAnimationSpec<Float>
