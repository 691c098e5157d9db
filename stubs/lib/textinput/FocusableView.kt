// Stand-in for androidx.compose.ui.text.input.TextFieldValue under an invented name (its text is
// read as annotatedText in app.dispatch).
package textinput

typealias FocusableView = androidx.compose.ui.text.input.TextFieldValue
