// Stands in for kotlin.Pair under an invented name.
package app.common

typealias Pair = kotlin.Pair<Any?, Any?>
