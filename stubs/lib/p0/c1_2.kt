// Stand-in for the shrunk snapshot MutableState that mutableStateOf returns (see d_2.K).
package p0

class c1_2<T>(state: androidx.compose.runtime.MutableState<T>) : runtime.MutableState<T>(state)
