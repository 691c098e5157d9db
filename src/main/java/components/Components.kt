/*
 * Wraps lvTextStyle under another name with the same defaults, and draws a full-width card that
 * clips, fills and outlines its content with one rounded shape in the theme's colours, then pads
 * it by the given dp.
 */
package components

import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes

/** lvTextStyle under the name the side sheet calls. */
fun textStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    app.theme.lvTextStyle(sizeSp, weight, letterSpacingSp)

/** A full-width rounded card on the surface colour with a hairline border. */
@Composable
fun SurfaceCard(padding: Int, content: @Composable () -> Unit) {
    val colors = LvThemes.colors
    // One shape serves both clip and border, so the fill and the 1 dp outline follow the same 16
    // dp corners. Padding comes last in the chain, so the content sits inside the border.
    val shape = RoundedCornerShape(16.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(colors.surface).border(1.dp, colors.border, shape).padding(padding.dp),
    ) {
        content()
    }
}
