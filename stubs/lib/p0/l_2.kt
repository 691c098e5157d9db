// Stand-in for androidx.compose.runtime.Composer.Empty, the shrunk "nothing remembered yet" marker.
package p0

import androidx.compose.runtime.Composer

object l_2 {
    @JvmField
    val a: Any = Composer.Empty
}
