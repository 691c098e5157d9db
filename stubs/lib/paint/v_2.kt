// Stand-in for the box of androidx.compose.ui.graphics.Color (a packed value) with its statics under
// shrunk names: equals of two packed values (c), toString (i), Color.$stable (h), and the red (h),
// green (g), blue (e) and alpha (d) components of a packed value.
package paint

import androidx.compose.ui.graphics.Color

class v_2(@JvmField val value: Long) {
    companion object {
        @JvmField val h: Int = 0

        @JvmStatic
        fun c(first: Long, second: Long): Boolean = first == second

        @JvmStatic
        fun i(value: Long): String = Color(value.toULong()).toString()

        @JvmStatic
        fun h(color: Long): Float = Color(color.toULong()).red

        @JvmStatic
        fun g(color: Long): Float = Color(color.toULong()).green

        @JvmStatic
        fun e(color: Long): Float = Color(color.toULong()).blue

        @JvmStatic
        fun d(color: Long): Float = Color(color.toULong()).alpha
    }
}
