package app.util

/** One step of a data class hashCode: (acc + hash of v) * factor. */
object HashCombiner {
    @JvmStatic
    fun combine(acc: Int, factor: Int, v: Long): Int = (acc + java.lang.Long.hashCode(v)) * factor
}
