// Stand-in for kotlin.ranges' coerceIn on floats under a shrunk name (e).
package app.billing.ui

object k1_2 {
    @JvmStatic
    fun e(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
