package app.actions

// Runs [action] from a keyboard action; with kind 1 it receives a focus state instead and
// runs [action] only when that state's check returns true.
class KeyboardActionCallback(
    private val action: () -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * With kind 1, p1 must be a g1.r_2, or the cast throws. Other kinds ignore p1.
     */
    override operator fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                val state = p1 as g1.r_2
                if (state.a()) action.invoke()
            }
            else -> action.invoke()
        }
    }
}
