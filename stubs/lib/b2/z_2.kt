// Stand-in for Compose's AndroidComposeView (internal there) as its focus and apply callbacks use
// it: the listeners run at the end of applying changes (v0), the rect of the focused element (w),
// and its focus owner.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PROPERTY_TYPE")

package b2

import android.content.Context
import android.view.ViewGroup
import androidx.collection.MutableObjectList
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.geometry.Rect

abstract class z_2(context: Context) : ViewGroup(context) {
    val v0 = MutableObjectList<Any?>()

    abstract val focusOwner: FocusOwner

    abstract fun w(): Rect?
}
