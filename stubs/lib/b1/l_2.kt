// Stand-in for androidx.compose.ui.Modifier.Companion, the empty modifier, under its shrunk name.
package b1

import androidx.compose.ui.Modifier

class l_2 private constructor() : Modifier by Modifier {
    companion object {
        @JvmField
        val a = l_2()
    }
}
