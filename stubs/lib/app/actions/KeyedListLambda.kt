// Stand-in for the key lambda of Compose's LazyListScope.items(list, key) (the library's inline code,
// compiled into this package): the key of the element at an index.
package app.actions

class KeyedListLambda(private val key: Function1<*, *>, @Suppress("UNUSED_PARAMETER") kind: Int, private val list: List<*>) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = (key as (Any?) -> Any?)(list[index])
}
