// Stands in for kotlin.collections.CollectionsKt under an invented name: firstElement is firstOrNull.
package app.collections

object ListUtils {
    fun firstElement(list: List<*>): Any? = list.firstOrNull()
}
