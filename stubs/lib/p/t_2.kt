// Stand-in for androidx.collection's MutableIntObjectMap under a shrunk name (i is set).
package p

import androidx.collection.MutableIntObjectMap

class t_2 {
    val map = MutableIntObjectMap<Any?>()

    fun i(key: Int, value: Any?) = map.set(key, value)
}
