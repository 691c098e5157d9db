// Stand-in for androidx.compose.foundation.layout.Arrangement's members under their shrunk names.
package x

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object j_2 {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmField val e: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val f: Arrangement.HorizontalOrVertical = Arrangement.SpaceEvenly

    /**
     * Takes any Number and reads it as dp, whereas Arrangement.spacedBy takes a Dp.
     */
    @JvmStatic
    fun g(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)
}
