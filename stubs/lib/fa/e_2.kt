// Stand-in for Firebase components' ComponentContainer under a shrunk name (its get is b).
package fa

interface e_2 : com.google.firebase.components.ComponentContainer {
    fun b(type: Class<*>): Any? = get(type)
}
