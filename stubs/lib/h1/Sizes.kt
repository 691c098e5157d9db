// Stand-in for androidx.compose.ui.geometry.Size as a packed Long (width in the high 32 bits, height in
// the low, as floats): width, height and minDimension.
package h1

import androidx.compose.ui.geometry.Size

object Sizes {
    @JvmStatic
    fun width(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    @JvmStatic
    fun height(packed: Long): Float = Float.fromBits(packed.toInt())

    @JvmStatic
    fun minDimension(packed: Long): Float = minOf(width(packed), height(packed))

    @JvmStatic
    fun pack(size: Size): Long = s1.SizeFactory.of(size.width, size.height)
}
