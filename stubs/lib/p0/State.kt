// Stand-in for androidx.compose.runtime.State as the app's draw code reads it, through getValue().
package p0

interface State {
    fun getValue(): Any?
}
