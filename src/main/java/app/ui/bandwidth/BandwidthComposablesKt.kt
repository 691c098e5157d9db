/*
 * Renders a bandwidth card with two side-by-side panels, one for download and one for upload. Each
 * panel shows a live rate, a segmented vertical gauge and today, month and all-time byte totals.
 * BandwidthSection places the two DirectionPanel calls either side of a divider. Each
 * DirectionPanel turns the snapshot's per-second count into a formatted rate and an Mbps value for
 * UsageGauge, and gets period totals from usageForPeriod for UsageRow. Without a connection or
 * snapshot, the rate shows a dash and the gauge is empty, but the totals still come from stats.
 */
@file:JvmName("BandwidthComposablesKt")

package app.ui.bandwidth

import app.theme.LvCard
import app.theme.LvThemes
import app.theme.lvTextStyle
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylaren.R
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.UsageStats
import java.util.Locale
import kotlin.math.roundToInt

/** [BandwidthSection] in the compiled form its restart lambda (ScreenLambda's default kind) calls. */
fun bandwidthOverview(state: ConnectionState, snapshot: BandwidthSnapshot?, stats: UsageStats?, connected: Boolean, modifier: b1.o_2, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation2.composeIn(composer) { BandwidthSection(snapshot, connected, stats, modifier) }

/** Bandwidth section: today/month/total usage, download gauge and upload gauge. */
@Composable
fun BandwidthSection(
    snapshot: BandwidthSnapshot?,
    connected: Boolean,
    stats: UsageStats?,
    modifier: Modifier = Modifier
) {
    val c = LvThemes.colors
    LvCard(modifier, 18.dp, 0.dp) {
        // IntrinsicSize.Min makes the row as tall as the taller panel, so the divider's
        // fillMaxHeight spans both panels instead of collapsing or filling the whole card.
        Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // Both panels take weight 1f, so they split the width evenly on either side of the 1dp
            // divider.
            DirectionPanel(BandwidthDirection.Download, snapshot, stats, connected, Modifier.weight(1f))
            Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(c.ink400))
            DirectionPanel(BandwidthDirection.Upload, snapshot, stats, connected, Modifier.weight(1f))
        }
    }
}

/** One half of the usage panel (a download or an upload). */
@Composable
fun DirectionPanel(
    direction: BandwidthDirection,
    snapshot: BandwidthSnapshot?,
    stats: UsageStats?,
    connected: Boolean,
    modifier: Modifier
) {
    val colors = LvThemes.colors
    val download = direction == BandwidthDirection.Download
    // The snapshot values are treated as bytes per second, since they are multiplied by 8 below to
    // get bits.
    val bps = if (!connected || snapshot == null) 0L
    else if (download) snapshot.downloadBps else snapshot.uploadBps
    val (speedValue, speedUnit) = if (!connected || snapshot == null) "—" to "Mbps"
    else {
        // For example, 250,000 B/s gives 2,000,000 bits, which is 2.0 Mbps and shows as "2.0". A
        // rate of 1,500 B/s gives 12,000 bits, which is 0.012 Mbps and falls through to "12" Kbps.
        val bits = bps.toDouble() * 8.0
        val mbps = bits / 1_000_000.0
        when {
            // At 1 Mbps and above the rate is shown in Mbps, otherwise in Kbps. In either unit,
            // values under 10 keep one decimal and larger ones are rounded to a whole number.
            mbps >= 1.0 ->
                (if (mbps < 10) "%.1f".format(Locale.US, mbps) else mbps.roundToInt().toString()) to "Mbps"
            else -> {
                val kbps = bits / 1_000.0
                (if (kbps < 10) "%.1f".format(Locale.US, kbps) else kbps.roundToInt().toString()) to "Kbps"
            }
        }
    }
    // The gauge gets the same Mbps figure unrounded, or 0.0 when disconnected, which leaves every
    // segment unlit.
    val mbps = if (!connected || snapshot == null) 0.0 else bps.toDouble() * 8.0 / 1_000_000.0
    val label = stringResource(
        if (download) R.string.home_bandwidth_download else R.string.home_bandwidth_upload
    ).uppercase(Locale.ROOT)
    val accent = if (download) colors.brand400 else colors.brand200
    Box(modifier = modifier) {
        // The horizontal padding is mirrored so the wider 28dp side sits on the outer edge, where
        // the gauge is drawn.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .padding(start = if (download) 28.dp else 22.dp,
                    end = if (download) 22.dp else 28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    if (download) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward,
                    contentDescription = null,
                    modifier = Modifier.width(14.dp),
                    tint = accent
                )
                Text(label, color = accent, style = lvTextStyle(11, FontWeight.SemiBold, 1.3))
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Text(speedValue, color = colors.ink50, style = lvTextStyle(30, FontWeight.SemiBold, -0.5))
                Text(speedUnit, color = colors.ink400, style = lvTextStyle(12, FontWeight.Normal))
            }
            // Today / month / all-time usage for this direction.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                UsageRow(R.string.home_bandwidth_today, usageForPeriod(direction, stats, UsagePeriod.Today))
                UsageRow(R.string.home_bandwidth_month, usageForPeriod(direction, stats, UsagePeriod.Month))
                UsageRow(R.string.home_bandwidth_total_label, usageForPeriod(direction, stats, UsagePeriod.Total))
            }
        }
        // The gauge overlays the column inside the same Box, aligned to the outer edge and
        // vertically centred, within the space the wider padding leaves free.
        UsageGauge(
            mbps = mbps,
            modifier = Modifier
                .align(if (download) Alignment.CenterStart else Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(start = if (download) 6.dp else 0.dp, end = if (download) 0.dp else 6.dp)
        )
    }
}

/** DirectionPanel in the compiled form UsageCardContent calls; [connected] shows live rates. */
fun DirectionStat(
    direction: BandwidthDirection, snapshot: BandwidthSnapshot?, stats: UsageStats?, connected: Boolean, modifier: Modifier,
    composer: androidx.compose.runtime.Composer, changed: Int,
) {
    val content: @Composable () -> Unit = { DirectionPanel(direction, snapshot, stats, connected, modifier) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
}

/** A compact "label / value" row for the usage panel. */
@Composable
fun UsageRow(labelRes: Int, bytes: Long) {
    val colors = LvThemes.colors
    // Usage is computed in binary units (MiB/GiB) and shown as MB/GB.
    val (value, unit) = run {
        // For example, 5,242,880 bytes is 5.00 MB, and 2,147,483,648 bytes is 2048 MiB, which
        // shows as 2.00 GB.
        val mb = bytes.toDouble() / 1_048_576.0
        // The switch to GB happens at 1000 MiB, not 1024, so values from 1000 to 1023.99 MiB
        // appear as about 0.98 to 1.00 GB.
        if (mb < 1000) {
            (if (mb < 10) "%.2f".format(Locale.US, mb) else "%.1f".format(Locale.US, mb)) to "MB"
        } else {
            val gb = mb / 1024.0
            (if (gb < 10) "%.2f".format(Locale.US, gb) else "%.1f".format(Locale.US, gb)) to "GB"
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
        Text(stringResource(labelRes).uppercase(Locale.ROOT), color = colors.ink400,
            style = lvTextStyle(10, FontWeight.Medium, 1.0))
        Row(
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(value, color = colors.brand100, style = lvTextStyle(13, FontWeight.Medium))
            Text(unit, color = colors.ink400, style = lvTextStyle(10, FontWeight.Normal))
        }
    }
}

/** Vertical gauge: fills in logarithmically against the 0.01..100 Mbps range. */
@Composable
fun UsageGauge(mbps: Double, modifier: Modifier) {
    val segments = 14
    val minMbps = 0.01
    val maxMbps = 100.0
    // The scale spans four decades from 0.01 to 100 Mbps. For example, 1 Mbps gives (0 − (−2)) /
    // (2 − (−2)) = 0.5. Rates between 0.005 and 0.01 give a negative fraction, which is clamped to
    // 0, and anything above 100 Mbps is clamped to 1.
    val frac = if (mbps <= 0.005) 0.0
    else ((kotlin.math.log10(mbps) - kotlin.math.log10(minMbps)) /
        (kotlin.math.log10(maxMbps) - kotlin.math.log10(minMbps))).coerceIn(0.0, 1.0)
    // The fraction 0.5 lights round(7.0) = 7 of the 14 segments. The 100 Mbps cap lights all 14.
    val lit = (frac * segments).roundToInt()
    val shape = RoundedCornerShape(1.5.dp)
    Column(
        modifier = modifier.width(8.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Segments are emitted from index 13 down to 0, so index 0 is at the bottom and lit
        // segments fill upward.
        for (i in segments - 1 downTo 0) {
            val on = i < lit
            // Indices 11 to 13, the top three segments, use the hot colour when lit. All lower
            // segments use SegmentOffColor.
            val base = if (i >= 11) SegmentHotColor else SegmentOffColor
            // Unlit segments are always a faint tint of the regular segment colour.
            val target = if (on) base else SegmentOffColor.copy(alpha = 0.08f)
            // Each segment animates its own colour over 320 ms, so a change in rate fades segments
            // in or out instead of switching them at once.
            val color = animateColorAsState(target, tween(320)).value
            Box(
                modifier = Modifier
                    .height(6.dp)
                    .width(8.dp)
                    .clip(shape)
                    .background(color)
            )
        }
    }
}

/**
 * Despite its name, this is the lit colour of the lower segments, and at 8% alpha it is also the
 * colour of every unlit segment.
 */
val SegmentOffColor = Color(0xFF10D068)
val SegmentHotColor = Color(0xFFFFB020)

fun usageForPeriod(direction: BandwidthDirection, stats: UsageStats?, period: UsagePeriod): Long {
    // With no stats, every period reads as 0 bytes, which UsageRow shows as "0.00 MB".
    if (stats == null) return 0L
    val download = direction == BandwidthDirection.Download
    // The when covers every UsagePeriod case, so it needs no else branch.
    return when (period) {
        UsagePeriod.Today -> if (download) stats.todayDownload else stats.todayUpload
        UsagePeriod.Month -> if (download) stats.monthDownload else stats.monthUpload
        UsagePeriod.Total -> if (download) stats.alltimeDownload else stats.alltimeUpload
    }
}
