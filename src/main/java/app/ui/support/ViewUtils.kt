/*
 * Collects plan-card and button helpers for the app's screens. The one-argument isDarkTheme
 * reports the system dark mode. The other isDarkTheme overload draws an LvButton, taking size
 * before fullWidth and passing them on in LvButton's own order. planCard chooses the plan name
 * from the two flags and makes the card tappable only when unpaid. openVotePage opens a URL taken
 * from a string resource, and arrowIcon returns the same chevron as LvButton's file.
 */
package app.ui.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.ui.draw.ButtonSize
import app.ui.draw.ButtonVariant
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R

object ViewUtils {
    /**
     * This follows the device's dark setting, not any theme choice stored in the app.
     */
    @Composable
    fun isDarkTheme(): Boolean = isSystemInDarkTheme()

    /** The app's button under the name the side sheet calls it by. */
    @Composable
    fun isDarkTheme(label: String, onClick: () -> Unit, variant: ButtonVariant, size: ButtonSize, fullWidth: Boolean, enabled: Boolean = true) =
        LvButton(label, onClick, variant, fullWidth, size, enabled)

    /**
     * The plan on the brand gradient: Premium, Trial or Free, the time left, and [details] under
     * them. An unpaid card opens the plans when tapped.
     */
    @Composable
    fun planCard(isPaid: Boolean, daysLeft: String?, onUpgrade: () -> Unit, isTrial: Boolean, details: (@Composable () -> Unit)?) {
        val colors = LvThemes.colors
        val shape = RoundedCornerShape(18.dp)
        // Clipping comes before the background so the gradient keeps the 18dp corners. k_2.J
        // receives !isPaid as its enabled flag, so a paid card does not respond to taps, and it
        // gets the same shape so its focus border follows those corners.
        Column(
            k_2.J(Modifier.fillMaxWidth().clip(shape).background(colors.brandGradient()), shape, !isPaid, onUpgrade).padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // isTrial is checked first, so with isTrial true and isPaid true the card reads as the
            // trial plan.
            val name = when {
                isTrial -> R.string.home_plan_trial
                isPaid -> R.string.home_plan_premium
                else -> R.string.home_plan_free
            }
            Text(stringResource(name), color = Color.White, style = lvTextStyle(20, FontWeight.Bold))
            if (daysLeft != null) {
                // The time left is drawn at 85% white under the name and is left out entirely when
                // daysLeft is null.
                Text(daysLeft, color = Color.White.copy(alpha = 0.85f), style = lvTextStyle(13, FontWeight.Medium))
            }
            // When details is null, nothing is drawn below the time left.
            details?.invoke()
        }
    }

    /** Opens the page where users vote for the next server location. */
    fun openVotePage(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.vote_page_url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // runCatching swallows any failure to start the activity, such as no app to open the link,
        // so the page simply does not open.
        runCatching { context.startActivity(intent) }
    }

    fun arrowIcon(): ImageVector = chevronRightIcon()
}
