// Stand-in for com.google.android.material.textfield.TextInputLayout (Material Components is not a
// dependency): the view laid out again once an end icon changed (shrunk name i).
package com.google.android.material.textfield

import android.view.View

class TextInputLayout(@JvmField val i: View)
