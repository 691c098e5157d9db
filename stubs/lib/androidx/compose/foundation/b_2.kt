// Stand-in for the shrunk factory handed to composed (b1.a.a) by Modifier.clickable with an
// indication but no interaction source: the clickable with an interaction source remembered for it.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class b_2(
    private val indication: Indication,
    private val enabled: Boolean,
    private val label: String?,
    private val role: Any?,
    private val onClick: () -> Any?,
) : (Modifier, Any?, Any?) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Any?, changed: Any?): Modifier {
        val source = (composer as Composer).cache(false) { MutableInteractionSource() }
        return modifier.clickable(source, indication, enabled, label, role as Role?) { onClick() }
    }
}
