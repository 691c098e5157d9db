// Stand-in for androidx.compose.ui.text.AnnotatedString under an invented name.
package app.text

typealias AnnotatedText = androidx.compose.ui.text.AnnotatedString
