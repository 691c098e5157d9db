package app.actions

// Case 4 calls every listener in items with the argument; the other cases only
// look up the element at the given index and return null.
class ActionListRunner(
    @JvmField val caseIndex: Int,
    @JvmField val items: List<*>,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Every item must be a one-argument function. They run in list order with the same
            // argument, and an empty list runs nothing.
            4 -> {
                val items = this.items
                val size = items.size
                for (i in 0 until size) {
                    (items[i] as (Any?) -> Any?).invoke(p1)
                }
                return Unit
            }

            else -> {
                // The argument must be a Number, and an index outside the list throws. The element
                // is read and then discarded.
                items[(p1 as Number).toInt()]
            }
        }
        return null
    }
}
