/*
 * Trims the incoming string and passes it to next; kind 1 keeps its case, and other kinds
 * lowercase it under Locale.ROOT.
 */
package app.actions

import java.util.Locale

class TextTransformCallback(
    private val next: (Any?) -> Any?,
    private val kind: Int
) : functions.Callback1 {
    override operator fun invoke(p1: Any?) {
        val input = p1 as String
        when (kind) {
            1 -> next(input.trim().toString())
            else -> next(input.trim().toString().lowercase(Locale.ROOT))
        }
    }
}
