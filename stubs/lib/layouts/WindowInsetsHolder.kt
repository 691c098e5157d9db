// Stand-in for androidx.compose.foundation.layout.WindowInsetsHolder as compiled code reaches into it:
// the count of insets accessors on a view and the attach listener it registered there.
package layouts

import android.view.View

class WindowInsetsHolder(@JvmField val attachListener: View.OnAttachStateChangeListener) {
    @JvmField
    var accessors = 0
}
