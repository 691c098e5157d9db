/*
 * Builds the app's theme: Theme picks the light or dark LvColors, derives a Material colour scheme
 * from that same palette, and provides both to its content, so code that reads the palette
 * directly and Material components show the same colours. conditionalContent wraps a content
 * lambda in one that runs it only while visible, and then calls that wrapper directly with the
 * composer it was given.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider

object LambdaHelper {
    /** The app theme: the light or dark palette for LvThemes.colors, and Material colours taken from it. */
    @Composable
    fun Theme(dark: Boolean, content: @Composable () -> Unit) {
        // The dark palette has the same tones as the default one, with ink950 as the background
        // and ink900 as the cards, so both branches share every other value.
        val colors = if (dark) LvThemes.darkColors() else LvThemes.defaultColors()
        val scheme = if (dark) {
            darkColorScheme(
                primary = colors.brand400, onPrimary = colors.ink950, background = colors.background,
                onBackground = colors.textPrimary, surface = colors.card, onSurface = colors.textPrimary,
                surfaceVariant = colors.surface, onSurfaceVariant = colors.textSecondary, error = colors.danger,
            )
        } else {
            lightColorScheme(
                primary = colors.brand500, onPrimary = colors.card, background = colors.background,
                onBackground = colors.textPrimary, surface = colors.card, onSurface = colors.textPrimary,
                surfaceVariant = colors.surface, onSurfaceVariant = colors.textSecondary, error = colors.danger,
            )
        }
        // This sits outside MaterialTheme, so content that reads LvThemes.colors or
        // LvColors.current gets this palette and not the default that the local was created with.
        CompositionLocalProvider(LvThemes.LocalLvColors provides colors) {
            MaterialTheme(colorScheme = scheme, content = content)
        }
    }

    /** [content] while [visible], in the compiled form its restart lambda (ActionRunner id 0) calls. */
    @JvmStatic
    fun conditionalContent(visible: Boolean, content: x0.a, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        val body: @Composable () -> Unit = { if (visible) (content as @Composable () -> Unit)() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
