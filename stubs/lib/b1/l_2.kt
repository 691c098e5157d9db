// Stand-in for androidx.compose.ui.Modifier.Companion, the empty modifier, under its shrunk name (a
// Java-visible modifier, b1.o_2).
package b1

import androidx.compose.ui.Modifier

class l_2 private constructor() : o_2(Modifier) {
    companion object {
        @JvmField
        val a = l_2()
    }
}
