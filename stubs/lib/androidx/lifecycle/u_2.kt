// Stand-in for androidx.lifecycle.LifecycleOwner as compiled code casts it: the owner, with its
// Lifecycle (j) whose addObserver and removeObserver are shrunk to a and f.
package androidx.lifecycle

class u_2(owner: LifecycleOwner) : LifecycleOwner by owner {
    fun j() = Observers(lifecycle)

    class Observers(private val lifecycle: Lifecycle) {
        fun a(observer: LifecycleObserver) = lifecycle.addObserver(observer)

        fun f(observer: LifecycleObserver) = lifecycle.removeObserver(observer)
    }
}
