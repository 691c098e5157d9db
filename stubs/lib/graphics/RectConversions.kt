// Stand-in for Compose's IntRect.toAndroidRect under an invented name.
package graphics

import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.unit.IntRect

object RectConversions {
    @JvmStatic
    fun toRect(bounds: IntRect): android.graphics.Rect = bounds.toAndroidRect()
}
