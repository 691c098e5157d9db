// Stand-in for Compose's IntSize(width, height) packing under a shrunk name (c): width in the high
// word.
package y7

object a {
    @JvmStatic
    fun c(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
}
