package app.actions

import androidx.compose.runtime.MutableState

// Kind 0 stores the entered text in [state] and clears the flag in [output]; otherwise it hands
// the picked items on to the callback in [output] when [state] holds a positive count.
class PickerCallback(
    private val state: MutableState<Any?>,
    private val output: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // p1 must be a String. Any other type throws.
                val token = p1 as String
                state.value = token
                output.value = false
            }
            else -> {
                val text = p1 as List<*>
                if (text.isNotEmpty()) {
                    // Nothing is called for an empty list or a count of zero or less. Otherwise
                    // [output] must hold a function.
                    if ((state.value as Number).toInt() > 0) {
                        (output.value as (Any?) -> Any?).invoke(gb.l_2.x0((state.value as Number).toInt(), text))
                    }
                }
            }
        }
    }
}
