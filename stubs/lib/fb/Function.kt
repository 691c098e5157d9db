// Stands in for kotlin.Function under an invented name.
package fb

typealias Function = kotlin.Function<Any?>
