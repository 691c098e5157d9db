// Stand-ins for the element constructors of Compose foundation's background and clickable modifiers
// (BackgroundElement and ClickableElement, whose constructors Java code cannot call), handing on to
// Modifier.background and Modifier.clickable; color is a packed Color, role a boxed Role.
package foundation

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import b1.o_2

object Modifiers {
    @JvmStatic
    fun background(color: Long, brush: Brush?, alpha: Float, shape: Shape): Modifier =
        if (brush != null) Modifier.background(brush, shape, alpha) else Modifier.background(Color(color.toULong()), shape)

    @JvmStatic
    fun clickable(
        source: MutableInteractionSource?, indication: IndicationNodeFactory?, enabled: Boolean, label: String?,
        role: Any?, onClick: () -> Any?,
    ): o_2 = o_2(Modifier.clickable(source, indication, enabled, label, role as Role?) { onClick() })
}
