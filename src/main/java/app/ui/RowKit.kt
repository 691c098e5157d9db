package app.ui

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The chevron at the end of a row that opens a screen, under the name the settings rows use. */
fun keyboardArrowRightIcon(): ImageVector = app.ui.support.chevronRightIcon()

/** The app's text style under the name the settings rows use. */
fun lvTextStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    app.theme.lvTextStyle(sizeSp, weight, letterSpacingSp)
