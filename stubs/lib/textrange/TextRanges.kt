// Stand-in for TextRange.collapsed under an invented name, on a packed range (start in the high
// word, end in the low).
package textrange

object TextRanges {
    @JvmStatic
    fun isCollapsed(range: Long): Boolean = (range shr 32).toInt() == range.toInt()
}
