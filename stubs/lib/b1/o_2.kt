// Stand-in for androidx.compose.ui.Modifier under its shrunk name: the Java-visible modifier class
// that the shrunk modifier helpers return (a modifier.Modifier).
package b1

open class o_2(modifier: androidx.compose.ui.Modifier) : modifier.Modifier(modifier)
