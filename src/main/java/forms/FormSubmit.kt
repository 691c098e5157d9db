package forms

import androidx.compose.runtime.MutableState

/**
 * A two-field form sent from the keyboard: with both fields filled, [error] is cleared and
 * [onSubmit] receives the first field trimmed and the second as typed.
 */
@Suppress("UNCHECKED_CAST")
fun submitForm(onSubmit: (Any?, Any?) -> Any?, error: MutableState<*>, first: MutableState<*>, second: MutableState<*>) {
    val firstText = (first.value as String).trim()
    val secondText = second.value as String
    if (firstText.isEmpty() || secondText.isEmpty()) return
    (error as MutableState<Any?>).value = null
    onSubmit(firstText, secondText)
}
