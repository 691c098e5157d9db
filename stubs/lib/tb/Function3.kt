// Stands in for kotlin.jvm.functions.Function3 under an invented name.
package tb

typealias Function3 = kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>
