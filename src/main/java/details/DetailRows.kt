package details

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle

/** The account's label and value rows, in the compiled form RenderLambda calls. */
object DetailRows {
    /** A label and its value on one row, the value at the end. */
    @JvmStatic
    fun detailRow(name: String, value: String, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            val colors = LvThemes.colors
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.weight(1f), color = colors.textSecondary, style = lvTextStyle(14))
                Text(value, color = colors.textPrimary, style = lvTextStyle(14, FontWeight.SemiBold))
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
