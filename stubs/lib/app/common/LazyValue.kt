// Stands in for kotlin.Lazy under an invented name.
package app.common

typealias LazyValue = Lazy<Any?>
