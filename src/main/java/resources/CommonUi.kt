package resources

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.LvThemes
import app.theme.lvTextStyle

object CommonUi {
    /** A tappable text in the compiled form its restart lambda (app.actions.ActionDelegate 1) calls. */
    @JvmStatic
    fun ClickableLabel(text: String, onClick: functions.Function0, composer: Composer, changed: Int): Unit =
        app.navigation2.composeIn(composer) {
            Text(text, Modifier.clickable { onClick.invoke() }, color = LvThemes.colors.accent, style = lvTextStyle(14, FontWeight.Medium))
        }

    /** Compose's stringResource in the two-argument form the compiled Java composables call. */
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = app.ui.UiKit.stringResource(id, composer)
}
