// Stand-in for a library queue of pending callbacks: the list they are added to.
package pending

class CallbackQueue {
    @JvmField
    val callbacks = ArrayList<Any?>()
}
