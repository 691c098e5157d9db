// Stand-in for androidx.navigation.Navigator under a shrunk name, as compiled Java code reaches its
// navigator state (b) to mark an entry's transition complete (b).
package q4

abstract class h0_2 {
    abstract fun b(): State

    fun interface State {
        fun b(entry: h_2)
    }
}
