// Stand-in for androidx.compose.runtime.State as the Java code reads it, through getValue().
package runtime

interface State {
    fun getValue(): Any?
}
