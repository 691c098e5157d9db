package app.support

import androidx.annotation.StringRes

/** A support ticket's category: the id the backend takes and its label. */
data class SupportCategory(val id: String, @StringRes val labelRes: Int) {
    // The form's names for the same two values.
    val key: String get() = id
    val label: Int get() = labelRes
}

/** A picked photo, as the new-ticket form holds it. */
typealias SupportAttachment = android.net.Uri

/** The new-ticket form's submit: subject, category, message, photos. */
typealias SupportSubmit = (String, String, String, List<SupportAttachment>) -> Unit
