// Stand-ins for Compose focus names under their shrunk names: the box of a FocusDirection (b_2, its
// int value a), the platform focus interop (d_2: the Android direction of a FocusDirection, I, and a
// view's interop focus request, D), and FocusRequester.Default and Cancel (o_2.b and o_2.c).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package g1

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection

class b_2(@JvmField val a: Int)

object d_2 {
    @JvmStatic
    fun I(direction: Int): Int? = FocusDirection(direction).toAndroidFocusDirection()

    @JvmStatic
    fun D(view: View, direction: Int?, rect: Rect?): Boolean = view.requestInteropFocus(direction, rect)
}

object o_2 {
    @JvmField
    val b = FocusRequester.Default

    @JvmField
    val c = FocusRequester.Cancel
}
