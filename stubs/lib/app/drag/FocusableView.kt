// Stand-in for the view that hosts Compose (AndroidComposeView) as the focus lambdas of
// ActionDispatcher see it; focusedRect is View.getFocusedRect.
package app.drag

import android.graphics.Rect
import android.view.View

typealias FocusableView = View

fun View.focusedRect(): Rect = Rect().also { getFocusedRect(it) }
