// Stand-in for an R8 outline in a Compose animation class: one step of a hashCode fold, (acc + value) * factor.
package s

object g_2 {
    @JvmStatic
    fun b(value: Int, acc: Int, factor: Int): Int = (acc + value) * factor
}
