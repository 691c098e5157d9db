// Stand-in for the private statics of androidx.concurrent's AbstractResolvableFuture, read by
// reflection: NULL (the stored form of a null result), ATOMIC_HELPER (whose casValue is
// updater.compareAndSet) and complete (which releases the waiters and runs the listeners).
package futures

import androidx.concurrent.futures.AbstractResolvableFuture

object TaskStates {
    private val type = AbstractResolvableFuture::class.java

    @JvmField
    val NULL_VALUE: Any = type.getDeclaredField("NULL").apply { isAccessible = true }.get(null)!!

    @JvmField
    val updater = Updater(type.getDeclaredField("ATOMIC_HELPER").apply { isAccessible = true }.get(null)!!)

    @JvmStatic
    fun complete(future: AbstractResolvableFuture<*>) {
        type.getDeclaredMethod("complete", type).apply { isAccessible = true }.invoke(null, future)
    }

    class Updater(private val helper: Any) {
        fun compareAndSet(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean {
            val cas = helper.javaClass.superclass.getDeclaredMethod("casValue", type, Any::class.java, Any::class.java)
            return cas.apply { isAccessible = true }.invoke(helper, future, expect, update) as Boolean
        }
    }
}
