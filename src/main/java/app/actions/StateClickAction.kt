package app.actions

/** Closes the full-screen attachment preview: clears the state holding the image shown. */
class StateClickAction(private val state: p0.v0_2<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (state as p0.v0_2<Any?>).value = null
    }
}
