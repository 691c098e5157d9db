// Stand-in for androidx.compose.runtime.MutableState as the Java composables name it: a class over a
// real state, reading and writing through it (so snapshot reads and writes are still observed).
package runtime

open class MutableState<T>(state: androidx.compose.runtime.MutableState<T>) : androidx.compose.runtime.MutableState<T> by state
