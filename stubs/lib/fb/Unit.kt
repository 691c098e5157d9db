// Stands in for kotlin.Unit under an invented name.
package fb

object Unit {
    @JvmField
    val INSTANCE: kotlin.Unit = kotlin.Unit
}
