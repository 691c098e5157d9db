// Stand-in for an R8 outline class: writing a layout node's composite key hash (p, the tail of
// Updater.set), hashCode accumulation (b), toString tail (i) and the fling spline step (a).
package l5

import androidx.compose.runtime.Composer

object a {
    @JvmStatic
    fun p(hash: Int, composer: Composer, value: Int, block: a2.i) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block)
    }

    @JvmStatic
    fun a(x: Float, x0: Float, slope: Float, y0: Float): Float = (x - x0) * slope + y0

    @JvmStatic
    fun b(value: Float, acc: Int, factor: Int): Int = (value.hashCode() + acc) * factor

    @JvmStatic
    fun i(builder: StringBuilder, value: Float, end: Char): String = builder.append(value).append(end).toString()
}
