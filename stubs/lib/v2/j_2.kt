// Stand-ins for Compose unit values under shrunk names: the box of an IntSize (j_2, with the equality
// of packed values a), IntOffset addition on packed values (h_2.c) and LayoutDirection (k_2.Ltr).
package v2

import androidx.compose.ui.unit.LayoutDirection

class j_2(@JvmField val packedValue: Long) {
    companion object {
        @JvmStatic
        fun a(first: Long, second: Long): Boolean = first == second
    }
}

object h_2 {
    @JvmStatic
    fun c(first: Long, second: Long): Long =
        (((first shr 32) + (second shr 32)) shl 32) or ((first.toInt() + second.toInt()).toLong() and 0xffffffffL)
}

object k_2 {
    @JvmField val Ltr = LayoutDirection.Ltr
}
