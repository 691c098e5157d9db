/*
 * Composable building blocks for a devices and location screen: a device list, a pairing code with
 * a countdown, a Happ link that can be copied, a home-country row and a current-server row. Each
 * function only renders what it is given and reads or writes the MutableState objects the caller
 * passes in. DeviceListContent writes the chosen device into deleteDevice. HomeCountryRow sets
 * showCountryPicker to true. PairingCodeContent and HappInfoContent read codeTimer and happLink
 * during composition, so they recompose whenever those values change.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LvColors
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.data.model.PairCodeResponse
import app.core.CountryCodes
import app.core.CountryFlags
import app.ui.draw.ButtonVariant
import app.ui.support.LvButton
import app.ui.support.chevronRightIcon
import app.ui.support.lvTextStyle

// List of paired devices separated by dividers
@Composable
fun DeviceListContent(
    devices: List<DeviceInfo>,
    colors: LvColors,
    deleteDevice: MutableState<DeviceInfo?>,
) {
    Column {
        // Each lambda captures its own device, so the callback writes that exact device into
        // deleteDevice and leaves it for the holder of that state to act on.
        devices.forEachIndexed { index, device ->
            k_2.a(device) { deleteDevice.value = device }
            // Dividers go only between rows. With three devices lastIndex is 2, so dividers follow
            // indices 0 and 1 and none follows the last. An empty list draws nothing.
            if (index < devices.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = colors.divider,
                )
            }
        }
    }
}

// Pairing code box with large digits and timer
@Composable
fun PairingCodeContent(
    pairingCode: PairCodeResponse?,
    codeTimer: MutableIntState,
    colors: LvColors,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
    ) {
        // SelectionContainer lets the user long-press and select the code digits as text.
        SelectionContainer {
            Card(
                colors = CardDefaults.cardColors(colors.surface),
                shape = RoundedCornerShape(16.dp),
            ) {
                Row(
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                ) {
                    (pairingCode?.code ?: "----").forEach { ch ->
                        Text(
                            text = ch.toString(),
                            style = TextStyle(
                                color = colors.textPrimary, fontSize = 36.sp, fontWeight = FontWeight.Bold,
                                letterSpacing = 2.sp,
                            ),
                            modifier = Modifier.padding(horizontal = 2.dp),
                        )
                    }
                }
            }
        }

        // The remaining seconds are split into minutes and zero-padded seconds before they are
        // formatted into the hint. For example, 125 gives 2 and "05".
        Text(
            stringResource(R.string.devices_code_hint, codeTimer.intValue / 60, "%02d".format(codeTimer.intValue % 60)),
            modifier = Modifier.padding(top = 10.dp),
            color = colors.textSecondary,
            textAlign = TextAlign.Center,
            style = lvTextStyle(12),
        )
    }
}

// Happ import info with a copy button
@Composable
fun HappInfoContent(colors: LvColors, context: Context, happLink: MutableState<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The product name is a literal string, not a resource, so it stays the same in every
        // locale.
        Text("Happ", color = colors.textPrimary, style = lvTextStyle(15, o2.k_2.k))
        Text(stringResource(R.string.devices_happ_desc), color = colors.textSecondary, style = lvTextStyle(12))
        SelectionContainer {
            Card(
                colors = CardDefaults.cardColors(colors.surface),
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // happLink.value is read here during composition, so a new link recomposes
                    // this text.
                    Text(happLink.value, style = TextStyle(color = colors.textPrimary, fontSize = 12.sp))
                }
            }
        }
        // The click handler reads happLink.value at click time, so the copied text is the link
        // current when the user taps. If getSystemService returns null, the safe call skips the
        // copy and nothing is copied. "Happ" is only the clip's label.
        LvButton(
            stringResource(R.string.devices_copy),
            onClick = {
                val clipboard = context.getSystemService(ClipboardManager::class.java)
                clipboard?.setPrimaryClip(ClipData.newPlainText("Happ", happLink.value))
            },
            variant = ButtonVariant.Secondary,
            fullWidth = true,
        )
    }
}

// Clickable row showing the selected home country
@Composable
fun HomeCountryRow(showCountryPicker: MutableState<Boolean>, colors: LvColors, homeCountry: String) {
    // The click lambda is wrapped in remember, so the same instance is passed on every
    // recomposition. The padding is chained after the modifier returned by k_2.J.
    Row(
        modifier = k_2.J(
            Modifier.fillMaxWidth(),
            RoundedCornerShape(16.dp),
            true,
            remember { { showCountryPicker.value = true } },
        ).padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes all the leftover width, which pushes the country text and the chevron
        // to the row's end.
        Text(
            stringResource(R.string.route_mode_home_country_label),
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            style = lvTextStyle(15, o2.k_2.j),
        )
        // The flag and the display name are joined with two spaces. Both are derived from the same
        // homeCountry code.
        Text(
            CountryCodes.flag(homeCountry) + "  " + CountryCodes.displayName(homeCountry),
            modifier = Modifier.padding(end = 6.dp),
            color = colors.textSecondary,
            style = lvTextStyle(14),
        )
        Icon(chevronRightIcon(), contentDescription = null, tint = colors.textMuted)
    }
}

// Current server row: flag box, label and server name
@Composable
fun CurrentServerRow(colors: LvColors, countryCode: String?, serverName: String?) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box is clipped before the background is applied, so the fill takes the 12.dp rounded
        // shape. In the reverse order the background would paint square corners.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.surface),
            contentAlignment = Alignment.Center,
        ) {
            // Globe emoji when no flag is known for the country
            Text(countryCode?.let { CountryFlags.emoji(it) } ?: "\uD83C\uDF10", fontSize = 22.sp)
        }
        // weight(1f) lets the label column fill the space between the 44.dp flag box and the
        // chevron.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // The label is uppercased at runtime from the localized resource, so translations need
            // no separate uppercase string.
            Text(
                stringResource(R.string.home_current_server).uppercase(),
                color = colors.textMuted,
                style = lvTextStyle(11, o2.k_2.j, 0.9),
            )
            // A null serverName falls back to the localized tap-to-select prompt.
            Text(
                serverName ?: stringResource(R.string.tap_to_select),
                color = colors.textPrimary,
                style = lvTextStyle(15, o2.k_2.k),
            )
        }
        Icon(chevronRightIcon(), contentDescription = null, tint = colors.textMuted)
    }
}
