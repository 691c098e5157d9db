// Stand-in for androidx.lifecycle.LifecycleOwnerKt: lifecycleScope (h).
package androidx.lifecycle

object p0_2 {
    @JvmStatic
    fun h(owner: LifecycleOwner): p_2 = p_2(owner.lifecycleScope)
}
