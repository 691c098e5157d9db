/*
 * Holds the app's colour palette: fixed brand and ink tone scales, status colours and a gradient
 * pair, plus role colours chosen from those tones. Each role getter asks whether the background is
 * dark, so one instance serves light and dark screens. Composables reach the palette through the
 * companion getter.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Immutable set of 31 colours. Two instances are equal only when every value matches.
 * The semantic colours below are read off the tones, for a light or a dark background.
 */
@Immutable
data class LvColors(
    val brand50: Color,
    val brand100: Color,
    val brand200: Color,
    val brand300: Color,
    val brand400: Color,
    val brand500: Color,
    val brand600: Color,
    val brand700: Color,
    val ink50: Color,
    val ink100: Color,
    val ink150: Color,
    val ink200: Color,
    val ink300: Color,
    @get:JvmName("getInk400") val ink400: Color,
    val ink500: Color,
    val ink600: Color,
    val ink700: Color,
    val ink800: Color,
    val ink900: Color,
    val ink950: Color,
    val success: Color,
    val successTint: Color,
    val warning: Color,
    val warningTint: Color,
    val danger: Color,
    val dangerTint: Color,
    val info: Color,
    val gradFrom: Color,
    val gradTo: Color,
    val background: Color,
    val card: Color,
) {
    /**
     * Computed on every read rather than stored, so copy(background = ...) switches every role.
     * For example, a white background has luminance 1, so it counts as light and textPrimary is
     * ink900.
     */
    private val dark: Boolean get() = background.luminance() < 0.5f

    val textPrimary: Color get() = if (dark) ink50 else ink900
    val textSecondary: Color get() = if (dark) ink300 else ink500
    /**
     * Has no light or dark variant; it is ink400 on both.
     */
    val textMuted: Color get() = ink400
    val divider: Color get() = if (dark) ink700 else ink200
    val surface: Color get() = if (dark) ink800 else ink100
    val accent: Color get() = if (dark) brand400 else brand500
    val textTertiary: Color get() = ink400
    val error: Color get() = danger
    val accentSurface: Color get() = if (dark) brand700 else brand50
    val surfaceVariant: Color get() = if (dark) ink700 else ink150
    val border: Color get() = divider
    val borderStrong: Color get() = if (dark) ink600 else ink300
    /**
     * Each read builds a new Brush from gradFrom to gradTo.
     */
    val brandGradient: Brush get() = brandGradient()
    val iconTint: Color get() = textMuted
    val inkMuted: Color get() = textSecondary
    val inkFaint: Color get() = if (dark) ink600 else ink300
    val hairline: Color get() = divider

    fun brandGradient(): Brush = Brush.linearGradient(listOf(gradFrom, gradTo))

    /**
     * Runs from info into gradFrom, the brand gradient's first stop.
     */
    fun infoGradient(): Brush = Brush.linearGradient(listOf(info, gradFrom))

    fun brush(): Brush = brandGradient()

    fun avatarBrush(): Brush = brandGradient()

    companion object {
        /** The palette of the theme around the caller. */
        val current: LvColors
            // With no palette provided above the caller, this yields LvThemes.defaultColors().
            @Composable @ReadOnlyComposable get() = LvThemes.LocalLvColors.current
    }
}
