/*
 * Compares values by their natural order, ascending when order is 0 and descending otherwise by
 * swapping the arguments; reversed returns the shared opposite instance.
 */
package app.sort

import java.util.Comparator

internal class Ordering(val order: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (order) {
                    0 -> (a as Comparable<Any>).compareTo(b)
                    else -> (b as Comparable<Any>).compareTo(a)
                }

    override fun reversed(): Comparator<Any> = when (order) {
        // ASCENDING
        0    -> DESCENDING
        // DESCENDING
        else -> ASCENDING
    }

    companion object {
        val ASCENDING = Ordering(0)
        val DESCENDING = Ordering(1)
    }
}
