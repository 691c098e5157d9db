// Stand-in for the State<Float> an animation gives (rememberInfiniteTransition().animateFloat and the
// like), read through getValue().
package s

class AnimatedState(private val state: androidx.compose.runtime.State<Float>) : p0.State {
    override fun getValue(): Any? = state.value
}
