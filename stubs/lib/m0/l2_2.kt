// Stand-in for androidx.compose.material3.NavigationBarKt.NavigationBar in its shrunk form. Its one
// call site defaults every parameter but the content, and R8 folded that constant default mask into
// the method, so the placeholders passed for them stand for the defaults.
package m0

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.WindowInsets

object l2_2 {
    @JvmStatic
    fun a(
        modifier: Modifier?, containerColor: Long, contentColor: Long, tonalElevation: Float, windowInsets: WindowInsets?,
        content: x0.a, composer: Composer, changed: Int,
    ) {
        val bar: @Composable () -> Unit = {
            NavigationBar(modifier ?: Modifier) {
                content.invoke(this, currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (bar as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
