// Stand-ins for Firebase components' ComponentFactory (d_2, its create is c) and Component (b_2, its
// factory f) under shrunk names.
package x8

interface d_2<T> {
    fun c(container: fa.e_2): Any?
}

class b_2<T>(@JvmField val f: d_2<T>)
