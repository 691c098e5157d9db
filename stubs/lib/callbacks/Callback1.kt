// Stands in for kotlin.jvm.functions.Function1 under an invented name, in the shape of a semantics
// action, (T) -> Boolean.
package callbacks

typealias Callback1<T> = (T) -> Boolean
