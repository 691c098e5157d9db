/*
 * Draws one clickable settings row for custom rules: the label takes all free width, the rule
 * count appears only when positive, and an arrow icon ends the row. Colours come from the supplied
 * LvColors, and a click calls onClick.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R
import app.theme.LvColors
import app.ui.keyboardArrowRightIcon
import app.ui.lvTextStyle

class CustomRulesRow(
    private val onClick: () -> Unit,
    private val state: LvColors,
    private val count: Int
) {
    @Composable
    operator fun invoke() {
        Column {
            Row(
                k_2.J(
                    Modifier.fillMaxWidth(),
                    RoundedCornerShape(16.dp),
                    true,
                    { onClick() }
                )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the label absorb the spare width, which pushes the count and
                // arrow to the row's end.
                Text(
                    stringResource(R.string.settings_custom_rules),
                    Modifier.weight(1f),
                    color = state.textPrimary,
                    style = lvTextStyle(15, o2.k_2.j)
                )
                // A count of zero or less shows no number, leaving only the label and arrow.
                if (count > 0) Text(
                    count.toString(),
                    modifier = Modifier.padding(end = 6.dp),
                    color = state.textSecondary,
                    style = lvTextStyle(13)
                )
                // The icon is given no content description, and its tint comes from iconTint.
                Icon(
                    keyboardArrowRightIcon(),
                    null,
                    tint = state.iconTint
                )
            }
        }
    }
}
