// Stand-in for the box of androidx.compose.ui.text.style.TextAlign (built from its int value).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package u2

import androidx.compose.ui.text.style.TextAlign

class i(@JvmField val value: Int) {
    fun toTextAlign(): TextAlign = TextAlign(value)
}
