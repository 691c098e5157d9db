// Stand-in for androidx.compose.foundation.layout.WindowInsets.Companion (a_2).
package x

import androidx.compose.foundation.layout.WindowInsets

object o1_2 {
    @JvmField
    val a_2 = WindowInsets.Companion
}
