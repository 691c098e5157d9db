// Stand-ins for the shrunk factories handed to composed (b1.a.a) by Modifier.clickable(enabled,
// label, onClick) (s1_2) and Modifier.indication(source, indication) (p1_2).
package d0

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier

class s1_2(private val enabled: Boolean, private val label: String?, private val onClick: () -> Any?) : (Modifier, Any?, Any?) -> Modifier {
    /**
     * This ignores the composer and changed flags, which the library's composed factory runs its
     * body with.
     */
    override fun invoke(modifier: Modifier, composer: Any?, changed: Any?): Modifier =
        modifier.clickable(enabled, label, null) { onClick() }
}

class p1_2(private val indication: Indication, @Suppress("UNUSED_PARAMETER") kind: Int, private val source: InteractionSource) :
    (Modifier, Any?, Any?) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Any?, changed: Any?): Modifier = modifier.indication(source, indication)
}
