// Stand-in for the shrunk androidx.compose.foundation.layout.SizeKt: the fill elements (a width,
// b height, c size) and size (i) / width (l) in dp.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import b1.o_2

object c_2 {
    @JvmField val a: o_2 = o_2(Modifier.fillMaxWidth())
    @JvmField val b: o_2 = o_2(Modifier.fillMaxHeight())
    @JvmField val c: o_2 = o_2(Modifier.fillMaxSize())

    @JvmStatic
    fun i(modifier: Modifier, size: Number): o_2 = o_2(modifier.size(size.toFloat().dp))

    @JvmStatic
    fun l(modifier: Modifier, width: Number): o_2 = o_2(modifier.width(width.toFloat().dp))
}
