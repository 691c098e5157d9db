// Stand-in for androidx.compose.foundation.layout.Spacer.
package layouts

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object Spacers {
    @JvmStatic
    fun Spacer(modifier: Modifier, composer: Composer) = x.c_2.a(modifier, composer)
}
