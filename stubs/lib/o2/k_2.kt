// Stand-in for androidx.compose.ui.text.font.FontWeight.Companion's weights under their shrunk names.
package o2

import androidx.compose.ui.text.font.FontWeight

object k_2 {
    @JvmField val i: FontWeight = FontWeight.Normal
    @JvmField val j: FontWeight = FontWeight.Medium
    @JvmField val k: FontWeight = FontWeight.SemiBold
    @JvmField val l: FontWeight = FontWeight.Bold
    @JvmField val m: FontWeight = FontWeight.ExtraBold
}
