// Stand-in for androidx.compose.foundation.selection.ToggleableKt (the file facade of Modifier.toggleable).
package foundation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.Modifier

object ToggleableKt {
    @JvmStatic
    fun toggleable(
        modifier: Modifier, value: Boolean, source: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        role: h2.Role?, onValueChange: (Any?) -> Any?,
    ): Modifier = modifier.toggleable(value, source, indication, enabled, role?.toRole()) { onValueChange.invoke(it) }
}
