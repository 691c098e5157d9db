// Stand-ins for kotlin.ranges.IntProgression (d_2) and its iterator (c_2, whose hasNext is the field
// h) under shrunk names.
package yb

class d_2(first: Int, last: Int, step: Int) {
    private val progression = IntProgression.fromClosedRange(first, last, step)

    fun iterator() = c_2(progression.iterator())
}

class c_2(private val iterator: IntIterator) {
    @JvmField var h = iterator.hasNext()

    fun nextInt(): Int = iterator.nextInt().also { h = iterator.hasNext() }
}
