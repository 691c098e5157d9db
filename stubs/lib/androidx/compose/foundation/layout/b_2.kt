// Stand-in for the shrunk androidx.compose.foundation.layout.PaddingKt: padding(horizontal, vertical)
// (g, and h with the default mask), padding(start, top, end, bottom) with the default mask (j),
// padding(PaddingValues) (e), and d, the base of a row that holds a fillMaxHeight divider
// (fillMaxWidth with IntrinsicSize.Min height).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import b1.o_2

object b_2 {
    @JvmStatic
    fun d(): o_2 = o_2(Modifier.fillMaxWidth().height(IntrinsicSize.Min))

    @JvmStatic
    fun e(modifier: Modifier, padding: PaddingValues): o_2 = o_2(modifier.padding(padding))

    @JvmStatic
    fun g(modifier: Modifier, horizontal: Number, vertical: Number): o_2 =
        o_2(modifier.padding(horizontal.toFloat().dp, vertical.toFloat().dp))

    @JvmStatic
    fun h(modifier: Modifier, horizontal: Number, vertical: Number, mask: Int): o_2 =
        g(modifier, if (mask and 1 != 0) 0 else horizontal, if (mask and 2 != 0) 0 else vertical)

    @JvmStatic
    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): o_2 = o_2(
        modifier.padding(
            if (mask and 1 != 0) 0.dp else start.dp, if (mask and 2 != 0) 0.dp else top.dp,
            if (mask and 4 != 0) 0.dp else end.dp, if (mask and 8 != 0) 0.dp else bottom.dp,
        )
    )
}
