/*
 * Draws a small pill-shaped label whose colours come from a Tone. tone.colors resolves a pair
 * against the current theme: the first value colours the text and icon, and the second fills the
 * background. An optional 12dp icon sits before the text. The JvmStatic badge overload runs the
 * same composable against a composer unwrapped from p0.p_2.
 */
package badges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle
import tones.Tone

/** A small rounded label with an optional icon, in its tone's colours. */
object Badges {
    @Composable
    fun Badge(text: String, modifier: Modifier?, tone: Tone, icon: ImageVector?) {
        // The order of the destructuring matters: ink is the foreground colour and tint is the
        // background.
        val (ink, tint) = tone.colors(LvThemes.colors)
        // RoundedCornerShape(50) means 50 percent, which rounds both ends fully into a pill.
        Row(
            (modifier ?: Modifier).clip(RoundedCornerShape(50)).background(tint).padding(horizontal = 8.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, since the text carries the meaning.
            if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(12.dp), tint = ink)
            Text(text, color = ink, style = lvTextStyle(11, FontWeight.SemiBold))
        }
    }

    /** The same in the compiled form its Java callers use. */
    @JvmStatic
    fun badge(text: String, modifier: Modifier?, tone: Tone, icon: ImageVector?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Badge(text, modifier, tone, icon) }
        // The @Composable lambda is called as a (Composer, Int) function against the unwrapped
        // composer, with 0 for changed.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
