// Stands in for kotlin.jvm.functions.Function1 under an invented name.
package tb

typealias Function1 = kotlin.jvm.functions.Function1<Any?, Any?>
