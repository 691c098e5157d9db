// Stand-in for androidx.core.view.SoftwareKeyboardControllerCompat under an invented name.
package app.billing.ui

typealias SoftKeyboardController = androidx.core.view.SoftwareKeyboardControllerCompat
