// Stand-in for androidx.compose.ui.text.AnnotatedString under an invented name; the function is its
// constructor with the default arguments (mask 6: no span or paragraph styles).
package text

import androidx.compose.ui.text.AnnotatedString

typealias TranslatedText = AnnotatedString

fun TranslatedText(text: String, spanStyles: Any?, mask: Int) = AnnotatedString(text)
