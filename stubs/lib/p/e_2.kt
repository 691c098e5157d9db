// Stand-in for androidx.collection.SimpleArrayMap under a shrunk name.
package p

typealias e_2<K, V> = androidx.collection.SimpleArrayMap<K, V>
