/*
 * Shows a yes/no AlertDialog on the theme's card colour, with the given text and two text buttons
 * labelled from string resources. The dialog is built as a composable lambda and then called
 * through a cast to a plain function of a composer and an int.
 */
package prompts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.theme.LvThemes
import com.sylaren.R

/** The app's yes/no question, in the compiled form ActionComposable calls. */
object ConfirmDialogs {
    /** [text] with a confirm and a dismiss button; dismissing the dialog counts as dismiss. */
    @JvmStatic
    fun ConfirmDialog(text: String, onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            val colors = LvThemes.colors
            AlertDialog(
                onDismissRequest = { onDismiss() },
                containerColor = colors.card,
                text = { Text(text, color = colors.textPrimary) },
                confirmButton = { TextButton(onClick = { onConfirm() }) { Text(stringResource(R.string.confirm), color = colors.accent) } },
                dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.close), color = colors.textSecondary) } },
            )
        }
        // The cast relies on the composable lambda taking the composer and the changed flags as
        // trailing parameters. The composer goes through p0.p_2.real, and 0 is passed instead of
        // the incoming changed value.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
