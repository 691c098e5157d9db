// Stand-in for the shrunk factory behind Modifier.consumeWindowInsets(PaddingValues), handed to
// composed (b1.a.a).
package d0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.Modifier

class x1(private val paddingValues: PaddingValues, @Suppress("UNUSED_PARAMETER") kind: Int) : (Modifier, Any?, Any?) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Any?, changed: Any?): Modifier = modifier.consumeWindowInsets(paddingValues)
}
