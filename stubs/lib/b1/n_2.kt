// Stand-in for androidx.compose.ui.Modifier.Node as shrunk subclasses use it: the node itself (f),
// whether it is attached (r_3), and onDetach (x0) and onReset (w0) under their shrunk names.
package b1

import androidx.compose.ui.Modifier

abstract class n_2 : Modifier.Node() {
    val f: n_2 get() = this
    val r_3: Boolean get() = isAttached

    open fun x0() {}

    open fun w0() {}

    final override fun onDetach() = x0()

    final override fun onReset() = w0()
}
