// Stand-ins for Material's text-field end-icon delegates (Material Components is not a dependency):
// one that animates its icon for a shown state, and the drop-down one that follows its popup.
package app.runner

import android.widget.AutoCompleteTextView

interface IconAnimator {
    fun updateIcon(shown: Boolean)
}

abstract class PopupIconDelegate(val dropdown: AutoCompleteTextView) : IconAnimator {
    var popupShown = false
}
