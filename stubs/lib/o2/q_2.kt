// Stand-in for androidx.compose.ui.text.font.FontFamily.Companion's Monospace (c).
package o2

import androidx.compose.ui.text.font.FontFamily

object q_2 {
    @JvmField
    val c: FontFamily = FontFamily.Monospace
}
