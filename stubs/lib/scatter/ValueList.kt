// Stand-ins for the tables of Compose's ScopeMap under invented names: the set a key holds once it has
// several values (a MutableScatterSet) and androidx.collection's EmptyGroup. The map itself is
// MutableScatterMap, whose internal members app.dispatch reads (see node.NodeMembers).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package scatter

import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.collection.EmptyGroup

class ValueList {
    private val set = MutableScatterSet<Any?>()

    fun add(value: Any?) = set.add(value)

    fun remove(value: Any?) = set.remove(value)

    fun isEmpty() = set.isEmpty()
}

object TableConstants {
    @JvmField
    val emptyGroup: LongArray = EmptyGroup
}
