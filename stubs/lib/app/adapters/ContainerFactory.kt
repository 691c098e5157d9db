// Stand-in for Gson's default-implementation ObjectConstructors (shrunk into one class, kind
// chooses): 6 SortedSet, 7 Queue, 8 ConcurrentNavigableMap, 9 SortedMap, 10 String-keyed Map.
package app.adapters

import com.google.gson.internal.LinkedTreeMap
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import v9.TypeAdapterProvider

class ContainerFactory(val kind: Int) : TypeAdapterProvider {
    override fun newCollection(): Any = when (kind) {
        6 -> TreeSet<Any>()
        7 -> ArrayDeque<Any>()
        8 -> ConcurrentSkipListMap<Any, Any>()
        9 -> TreeMap<Any, Any>()
        else -> LinkedTreeMap<Any, Any>()
    }
}
