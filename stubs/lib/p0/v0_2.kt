// Stand-in for androidx.compose.runtime.MutableState.
package p0

typealias v0_2<T> = androidx.compose.runtime.MutableState<T>
