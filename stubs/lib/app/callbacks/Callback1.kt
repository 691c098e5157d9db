// Stands in for kotlin.jvm.functions.Function1 under an invented name.
package app.callbacks

typealias Callback1 = (Any?) -> Any?
