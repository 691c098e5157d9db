// Stand-in for androidx.compose.foundation.ClickableKt (the file facade of Modifier.clickable, which Kotlin
// cannot name): clickable$default as R8 shrank it, with the default mask (bit 3 label, bit 4 role).
package foundation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

object ClickableKt {
    @JvmStatic
    fun clickable(
        modifier: Modifier, source: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        role: h2.Role?, onClick: () -> Any?, mask: Int,
    ): Modifier = modifier.clickable(source, indication, enabled, null, if (mask and 16 != 0) null else role?.toRole()) { onClick.invoke() }
}
