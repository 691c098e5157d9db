// Stand-in for the box of androidx.compose.ui.graphics.Color (a packed value) with its statics under
// shrunk names: equals of two packed values (c), toString (i) and Color.$stable (h).
package paint

import androidx.compose.ui.graphics.Color

class v_2(@JvmField val value: Long) {
    companion object {
        @JvmField val h: Int = 0

        @JvmStatic
        fun c(first: Long, second: Long): Boolean = first == second

        @JvmStatic
        fun i(value: Long): String = Color(value.toULong()).toString()
    }
}
