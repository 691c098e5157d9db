// Stand-in for androidx.compose.ui.Modifier under its shrunk name: the Java-visible modifier class
// that the shrunk modifier helpers return (a modifier.Modifier); f is then.
package b1

open class o_2(modifier: androidx.compose.ui.Modifier) : modifier.Modifier(modifier) {
    fun f(other: androidx.compose.ui.Modifier): o_2 = o_2(modifier.then(other))
}
