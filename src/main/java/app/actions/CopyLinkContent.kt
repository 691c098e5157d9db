/*
 * Shows a link next to a copy icon in one row, as a composable body that receives the composer and
 * its change flags. The link takes all the width the 20 dp icon leaves and is cut to one
 * ellipsized line. Tapping the icon runs a CopyLinkAction built from the context, share title,
 * link and hideSourceDetail.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LvColors
import app.theme.appTextStyle
import com.sylaren.R

class CopyLinkContent(
    val palette: LvColors,
    val link: String,
    val context: Context,
    val shareTitle: String,
    val hideSourceDetail: String,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // When the low two change bits equal 2 and the composer reports skipping, the whole group
        // is skipped and the earlier row stays as it was; otherwise the row is emitted through
        // composeIn.
        if ((p2 and 3) == 2 && p1.skipping) p1.skipToGroupEnd() else app.navigation2.composeIn(p1) {
            Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                Text(
                    link,
                    Modifier.weight(1f),
                    palette.brand500,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = appTextStyle(13),
                )
                // The click handler is remembered under all four of its inputs, so a new
                // CopyLinkAction is built only when one of them changes between recompositions.
                Icon(
                    Icons.Filled.ContentCopy,
                    stringResource(R.string.referral_copy_link),
                    Modifier.size(20.dp).clickable(
                        onClick = remember(context, shareTitle, link, hideSourceDetail) { CopyLinkAction(context, shareTitle, link, hideSourceDetail) }),
                    palette.background,
                )
            }
        }
    }
}
