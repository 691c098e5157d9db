// Stands in for kotlin.jvm.functions.Function0 under an invented name.
package tb

typealias Function0 = kotlin.jvm.functions.Function0<Any?>
