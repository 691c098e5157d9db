// Stand-in for kotlin.ranges' coerceIn under an invented name.
package app.billing.ui

object MathUtils {
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}
