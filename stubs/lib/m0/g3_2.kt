// Stand-in for androidx.compose.material3.RadioButtonColors, its four colors held packed.
package m0

import androidx.compose.material3.RadioButtonColors
import androidx.compose.ui.graphics.Color

class g3_2(@JvmField val a_2: Long, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long) {
    fun toColors() = RadioButtonColors(Color(a_2.toULong()), Color(b.toULong()), Color(c.toULong()), Color(d.toULong()))
}
