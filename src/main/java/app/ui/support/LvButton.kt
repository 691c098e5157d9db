package app.ui.support

import androidx.compose.foundation.layout.fillMaxWidth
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
import app.theme.LvThemes
import app.ui.draw.ButtonVariant

/** The app's button. */
@Composable
fun LvButton(label: String, onClick: () -> Unit, variant: ButtonVariant = ButtonVariant.Primary, fullWidth: Boolean = false) {
    val colors = LvThemes.colors
    val primary = variant == ButtonVariant.Primary
    Button(
        onClick = onClick,
        modifier = if (fullWidth) Modifier.fillMaxWidth() else Modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (primary) colors.accent else colors.surface,
            contentColor = if (primary) colors.card else colors.textPrimary,
        ),
    ) {
        Text(label, style = lvTextStyle(15, FontWeight.SemiBold))
    }
}

/** The chevron at the end of a row that opens something. */
fun chevronRightIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

fun lvTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    app.theme.lvTextStyle(sizeSp, weight, letterSpacingSp)
