// Stand-in for androidx.compose.ui.graphics: RectangleShape (a_2) and Rect.toAndroidRect (y).
package i1

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toAndroidRect

object q_2 {
    @JvmField
    val a_2: Shape = RectangleShape

    @JvmStatic
    fun y(rect: Rect): android.graphics.Rect = rect.toAndroidRect()
}
