// Stand-in for androidx.compose.ui.Alignment.Companion's constants under their shrunk names (TopStart
// also as the Java-visible alignment b1.g_2).
package b1

import androidx.compose.ui.Alignment

object b_2 {
    @JvmField val f: g_2 = object : g_2, Alignment by Alignment.TopStart {}
    @JvmField val j: Alignment = Alignment.Center
    @JvmField val o: Alignment.Vertical = Alignment.Top
    @JvmField val p: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val r: Alignment.Horizontal = Alignment.Start
}
