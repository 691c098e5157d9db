// Stand-in for androidx.compose.ui.geometry.Size(width, height) in its packed Long form.
package s1

object SizeFactory {
    @JvmStatic
    fun of(width: Float, height: Float): Long = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
