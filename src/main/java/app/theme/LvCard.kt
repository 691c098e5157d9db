package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

/** A rounded panel on the darkest inks; the texts in it use the light inks. */
@Composable
fun LvCard(modifier: Modifier, radius: Dp, padding: Dp, content: @Composable () -> Unit) {
    val colors = LvThemes.colors
    Box(modifier.clip(RoundedCornerShape(radius)).background(colors.ink900).padding(padding)) {
        content()
    }
}

/** The app's text style: size and letter spacing in sp, monospaced digits where asked. */
fun lvTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0, mono: Boolean = false): TextStyle =
    TextStyle(
        fontSize = sizeSp.sp,
        fontWeight = weight,
        letterSpacing = letterSpacingSp.sp,
        fontFamily = if (mono) FontFamily.Monospace else null,
    )

fun labelTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    lvTextStyle(sizeSp, weight, letterSpacingSp)

/** The app's text style under the name the referral link row uses. */
fun appTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal): TextStyle = lvTextStyle(sizeSp, weight)
