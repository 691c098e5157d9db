/*
 * Draws settings rows that lead to another page and adapts the compiled call shape to the
 * composable. IconRow passes the icon through o1.f_2.vector and uses a plain Modifier when none is
 * given. It wraps the untyped onClick in a typed lambda and runs IconRowItem inside composeIn with
 * the given composer. IconRowItem builds one Row whose modifier starts from the caller's modifier
 * at full width. That modifier goes through k_2.J, together with the row's rounded shape and
 * onClick, before the padding is added.
 */
package items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle
import app.ui.support.chevronRightIcon
import com.google.android.gms.internal.play_billing.k_2

/** The settings screen's rows that open another page. */
object IconRows {
    /** Icon, title and a chevron; tapping anywhere on the row calls [onClick]. */
    @Composable
    fun IconRowItem(icon: ImageVector, title: String, modifier: Modifier, onClick: () -> Unit) {
        val colors = LvThemes.colors
        // The padding follows the k_2.J call in the chain, so the 16 by 14 dp inset lies inside
        // the area that call wraps.
        Row(
            k_2.J(modifier.fillMaxWidth(), RoundedCornerShape(16.dp), true, onClick).padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.textSecondary)
            // Weight 1 gives the title all the width the two icons leave and pushes the chevron to
            // the end. A long title takes that space rather than squeezing the icons.
            Text(title, Modifier.weight(1f), color = colors.textPrimary, style = lvTextStyle(15, FontWeight.Medium))
            Icon(chevronRightIcon(), contentDescription = null, tint = colors.textMuted)
        }
    }

    /** IconRow in the compiled form its restart lambda (StateDelegate 1) calls. */
    @JvmStatic
    fun IconRow(icon: o1.f_2, title: String, modifier: Modifier?, onClick: Function0<*>, composer: Composer, changed: Int) =
        app.navigation2.composeIn(composer) { IconRowItem(o1.f_2.vector(icon), title, modifier ?: Modifier) { onClick() } }
}
