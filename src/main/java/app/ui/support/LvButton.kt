/*
 * Builds the app's Material3 button from the LvThemes colours. Primary fills it with the accent
 * colour and card-coloured text, while Secondary uses the surface colour with textPrimary.
 * fullWidth stretches it to its parent, Lg sets a 52dp minimum height, and Md keeps Material's
 * default height. chevronRightIcon and lvTextStyle forward to the auto-mirrored arrow icon and the
 * theme's text style.
 */
package app.ui.support

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.ui.draw.ButtonSize
import app.ui.draw.ButtonVariant

/** The app's button. */
@Composable
fun LvButton(
    label: String,
    onClick: () -> Unit,
    variant: ButtonVariant = ButtonVariant.Primary,
    fullWidth: Boolean = false,
    size: ButtonSize = ButtonSize.Md,
    enabled: Boolean = true,
) {
    val colors = LvThemes.colors
    val primary = variant == ButtonVariant.Primary
    // The width modifier is chosen first, so Lg's heightIn can chain onto either choice.
    val width = if (fullWidth) Modifier.fillMaxWidth() else Modifier
    Button(
        onClick = onClick,
        modifier = if (size == ButtonSize.Lg) width.heightIn(min = 52.dp) else width,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (primary) colors.accent else colors.surface,
            contentColor = if (primary) colors.card else colors.textPrimary,
        ),
    ) {
        // The label is always 15sp semibold, whatever the size.
        Text(label, style = lvTextStyle(15, FontWeight.SemiBold))
    }
}

/** The chevron at the end of a row that opens something. */
fun chevronRightIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

/**
 * By default the weight is Normal and letter spacing is 0.0. An explicit null weight is forwarded
 * to the theme function as null.
 */
fun lvTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    app.theme.lvTextStyle(sizeSp, weight, letterSpacingSp)
