package app.support

import androidx.annotation.StringRes

/** A support ticket's category: the id the backend takes and its label. */
data class SupportCategory(val id: String, @StringRes val labelRes: Int)
