// Stand-in for androidx.compose.runtime.State: a class over a real state (Java code names it raw).
package p0

class f2_2<T>(state: androidx.compose.runtime.State<T>) : androidx.compose.runtime.State<T> by state
