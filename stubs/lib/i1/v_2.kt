// Stand-in for androidx.compose.ui.graphics.Color as compiled code uses it: the box (a packed value),
// and statics under shrunk names: Black (b), White (c), Unspecified (g), copy(alpha) (b), colorSpace (f).
package i1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace

class v_2(@JvmField val value: Long) {
    companion object {
        @JvmField val b: Long = Color.Black.value.toLong()
        @JvmField val c: Long = Color.White.value.toLong()
        @JvmField val g: Long = Color.Unspecified.value.toLong()

        @JvmStatic
        fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

        @JvmStatic
        fun f(color: Long): ColorSpace = Color(color.toULong()).colorSpace
    }
}
