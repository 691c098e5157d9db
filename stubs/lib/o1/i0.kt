// Stand-in for the default path fill type of vector icons, PathFillType.NonZero, as its int value.
package o1

object i0 {
    @JvmField
    val a: Int = 0
}
