package status

import androidx.compose.ui.graphics.Color
import app.theme.LvColors

/** The colours of a status label (badges.Badges.Badge): its text on its tint. */
enum class StatusStyle {
    Brand, Success, Muted;

    /** The text colour and the tint, in that order. */
    fun colors(c: LvColors): Pair<Color, Color> = when (this) {
        Brand -> c.brand700 to c.brand100
        Success -> c.success to c.successTint
        Muted -> c.ink500 to c.ink100
    }
}
