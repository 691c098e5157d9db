package app.ui.support

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

object ViewUtils {
    @Composable
    fun isDarkTheme(): Boolean = isSystemInDarkTheme()
}
