// Stand-in for the default path fill type of vector icons, PathFillType.NonZero, as its int value.
package vector

object FillTypes {
    @JvmField
    val DEFAULT: Int = o1.i0.a
}
