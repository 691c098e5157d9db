/*
 * Builds the side sheet's edge geometry and the Compose content shown inside it, along with a few
 * small numeric and view helpers. Each SideSheetHelper instance pairs a SideSheetBehavior with an
 * edge mode and turns the behavior's widths and margin into pixel offsets. The companion's
 * composables form a tree. accountSection picks accountPage or signInPage, and countryList draws
 * one countryItem per country, built from speedStat and statusDot, then ends with serversVoteCard.
 * Colours come from LocalAppColors on every call. The only state kept is the code text remembered
 * by signInPage; everything else is driven by the caller's parameters.
 */
package app.sidepanel

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import buttons.ButtonSize
import buttons.ButtonVariant
import com.google.android.gms.internal.play_billing.k_2
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.sylaren.R
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.User
import components.SurfaceCard
import app.ui.support.ViewUtils
import components.textStyle
import app.core.CountryCodes
import app.routing.RoutingUi
import servers.PingState
import theme.LocalAppColors

/**
 * Edge geometry of a side sheet: mode 0 places the sheet on the left edge,
 * any other mode on the right edge.
 */
class SideSheetHelper(
    val sheetBehavior: SideSheetBehavior,
    val mode: Int
) {
    /**
     * Mode 0 returns the behavior's parent inner edge plus the inner margin. Any other mode
     * returns the parent width minus the sheet width minus the margin. Both results are clamped at
     * 0, so an oversized sheet or a negative edge gives 0 rather than a negative position.
     */
    fun expandedWidth(): Int {
        return when (mode) {
            0 -> {
                val b = sheetBehavior
                var width = b.parentInnerEdge
                width += b.innerMargin
                Math.max(0, width)
            }
            else -> {
                val b = sheetBehavior
                // Worked example for a right-edge sheet: parentWidth 1080, childWidth 300 and
                // innerMargin 16 give 1080 - 300 - 16 = 764.
                var width = b.parentWidth - b.childWidth
                width -= b.innerMargin
                Math.max(0, width)
            }
        }
    }

    /**
     * This is the position the sheet rests at when fully off screen.
     */
    fun hiddenOffset(): Int {
        return when (mode) {
            0 -> {
                // On the left edge the sheet sits one full width plus margin past the edge. With
                // childWidth 300 and innerMargin 16 that is -316, so its right side ends exactly
                // at 0. On the right edge it starts at parentWidth, one pixel past the last
                // visible column.
                val b = sheetBehavior
                -b.childWidth - b.innerMargin
            }
            else -> sheetBehavior.parentWidth
        }
    }

    /**
     * Measures from the sheet's inner side, the side facing the content, and pushes the value out
     * by the margin. A left sheet uses view.right + margin; a right sheet uses view.left - margin.
     * For a right sheet with left = 764 and margin 16 the result is 748.
     */
    fun childOffset(view: View): Int {
        return when (mode) {
            0 -> view.right + sheetBehavior.innerMargin
            else -> view.left - sheetBehavior.innerMargin
        }
    }

    /**
     * Stateless composables and helpers. Nothing here reads the instance's behavior or mode.
     */
    companion object {
        @Composable
        fun accountSection(
            user: User?,
            signedIn: Boolean,
            isPaid: Boolean,
            email: String,
            onSignOut: () -> Unit,
            onUpgrade: () -> Unit,
            status: String?,
            onGoogleSignIn: () -> Unit,
            onCountrySelect: (String) -> Unit,
            modifier: Modifier = Modifier
        ) {
            // The account page is shown only when both flags hold. signedIn true with a null user
            // still falls through to the sign-in page. The account page receives email in its
            // status slot, and onCountrySelect is wired to the sign-in page's code callback.
            if (signedIn && user != null) {
                accountPage(
                    user = user,
                    isPaid = isPaid,
                    status = email,
                    onSignOut = onSignOut,
                    onUpgrade = onUpgrade,
                    modifier = modifier
                )
            } else {
                signInPage(
                    onGoogleSignIn = onGoogleSignIn,
                    onCodeChange = onCountrySelect,
                    status = status,
                    modifier = modifier
                )
            }
        }

        @Composable
        fun userHeader(
            user: User,
            signedIn: Boolean
        ) {
            val colors = LocalAppColors.current
            // A null email becomes an empty string, so the card is still drawn, just with no text.
            // The signedIn flag only changes the text colour.
            val email = user.email ?: ""
            SurfaceCard(padding = 18) {
                Text(
                    text = email,
                    color = if (signedIn) colors.textPrimary else colors.textSecondary,
                    style = textStyle(15, FontWeight.SemiBold)
                )
            }
        }

        /**
         * Ping label of a country: nothing while idle, a dash while pending,
         * otherwise the round trip coloured by its speed.
         */
        @Composable
        fun speedStat(pingState: PingState) {
            val colors = LocalAppColors.current
            // Idle returns before any Text is emitted, so an idle country takes no space in its
            // row. Testing shows a fixed dash placeholder.
            val (text, color) = when (pingState) {
                is PingState.Idle -> return
                is PingState.Testing -> "\u2014 ms" to colors.textTertiary
                is PingState.Measured -> {
                    val ms = pingState.ms
                    // The bands are half-open. 99 ms is success, 100 and 199 ms are warning, and
                    // 200 ms or more is error.
                    val color = if (ms < 100) {
                        colors.success
                    } else if (ms < 200) {
                        colors.warning
                    } else {
                        colors.error
                    }
                    "$ms ms" to color
                }
            }
            Text(
                text = text,
                color = color,
                style = textStyle(12, FontWeight.SemiBold)
            )
        }

        @JvmStatic
        @Composable
        fun statRow(label: String, value: String) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = value,
                    color = Color.White,
                    style = textStyle(18, FontWeight.Bold)
                )
                Text(
                    text = label,
                    color = Color.White.copy(alpha = 0.75f),
                    style = textStyle(11, FontWeight.Medium)
                )
            }
        }

        @Composable
        fun planStats(user: User) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                val speedLabel = stringResource(R.string.stat_speed)
                val speedLimit = user.plan?.speedLimit
                // A null plan or a null speedLimit both fall back to the default speed string.
                val speedValue = speedLimit ?: stringResource(R.string.default_speed)
                statRow(speedLabel, speedValue)
                val dataLabel = stringResource(R.string.stat_data)
                // The plan is read twice through safe calls. A limit of 50 renders as "50 GB"; a
                // null plan or a null limit renders the unlimited string.
                val dataValue = if (user.plan?.dataLimitGb != null) {
                    "${user.plan?.dataLimitGb} GB"
                } else {
                    stringResource(R.string.unlimited)
                }
                statRow(dataLabel, dataValue)
            }
        }

        @Composable
        fun statusDot(selected: Boolean) {
            val colors = LocalAppColors.current
            // Both branches draw the same 22 dp circle, so rows do not shift when the selection
            // changes. The selected dot is filled with the accent colour and has an 8 dp white
            // centre; the unselected one is only a ring.
            if (selected) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(colors.accent),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(Color.White)
                    )
                }
            } else {
                // The border is given CircleShape as well as the clip, so the stroke follows the
                // circle instead of a square.
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .border(2.dp, colors.borderStrong, CircleShape)
                )
            }
        }

        /**
         * Packs two ints into one long, the first one in the high half.
         */
        fun packInts(i2: Int, i3: Int): Long {
            // Masking the low value keeps its sign bits out of the high half. For example,
            // packInts(3, -1) gives 0x00000003FFFFFFFF, and packInts(3, 5) gives
            // 0x0000000300000005. unpackIntSize reads the pair back as width and height.
            return (i3.toLong() and 0xFFFFFFFFL) or (i2.toLong() shl 32)
        }

        @JvmStatic
        @Composable
        fun countryItem(
            country: Country,
            selected: Boolean,
            pingState: PingState,
            onClick: () -> Unit
        ) {
            val colors = LocalAppColors.current
            val shape = RoundedCornerShape(14.dp)

            // The same shape is used for the clip, the border and the k_2.J call, so the
            // background, outline and edges all follow the 14 dp corners. The padding is appended
            // after k_2.J's result, so it sits inside everything before it.
            Row(
                modifier = k_2.J(
                    Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(if (selected) colors.accentSurface else colors.surface)
                        .border(1.5.dp, if (selected) colors.accent else colors.border, shape),
                    shape,
                    true,
                    onClick
                ).padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(colors.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // The flag and the display name are both derived from the country code; the
                    // Country object supplies nothing else to this row.
                    val flag = CountryCodes.flagForCountryCode(country.country)
                    Text(text = flag, fontSize = 18.sp)
                }
                // weight(1f) gives the name all the width left over, which pushes the ping label
                // and the dot to the row's end.
                Text(
                    text = CountryCodes.nameForCountryCode(country.country),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    style = textStyle(15, FontWeight.SemiBold)
                )
                speedStat(pingState)
                statusDot(selected)
            }
        }

        @Composable
        fun countryList(
            countries: List<Country>,
            selectedCountry: String?,
            countryMap: Map<String, PingState>?,
            signedIn: Boolean,
            onCountrySelect: (Country) -> Unit,
            onBack: () -> Unit,
            onSearch: ((String) -> Unit)?,
            modifier: Modifier = Modifier
        ) {
            val context = LocalContext.current
            val isTv = RoutingUi.isTelevision(context)

            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are not given keys here, so they are identified by position. A country is
                // selected only when its code equals selectedCountry, which means a null selection
                // highlights none. A null map or a missing entry falls back to Idle, which draws
                // no ping label.
                items(countries) { country ->
                    countryItem(
                        country = country,
                        selected = country.country == selectedCountry,
                        pingState = countryMap?.get(country.country) ?: PingState.Idle,
                        onClick = { onCountrySelect(country) }
                    )
                }
                // The vote card is appended as the last list item only on non-television devices.
                if (!isTv) {
                    item { serversVoteCard() }
                }
            }
        }

        @Composable
        fun accountPage(
            user: User,
            isPaid: Boolean,
            status: String,
            onSignOut: () -> Unit,
            onUpgrade: () -> Unit,
            modifier: Modifier = Modifier
        ) {
            val colors = LocalAppColors.current

            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.nav_account),
                    color = colors.textPrimary,
                    style = textStyle(26, FontWeight.Bold, -0.5)
                )
                // isPaid is passed as signedIn, so the email is drawn in the primary colour for
                // paid accounts and the secondary colour otherwise.
                userHeader(user = user, signedIn = isPaid)

                val plan = user.plan
                // A trial is recognised only by the exact slug "trial". A null plan yields false
                // here and a null days-left value.
                val isTrial = plan?.slug == "trial"
                val daysLeft = user.plan?.timeLeft

                // details is a composable lambda only for paid users who have a plan. Otherwise it
                // is null, and planStats is never composed.
                ViewUtils.planCard(
                    isPaid,
                    daysLeft,
                    onUpgrade,
                    isTrial,
                    details = if (isPaid && user.plan != null) {
                        { planStats(user) }
                    } else {
                        null
                    }
                )

                // The status line is left out entirely when the string is empty, so no blank gap
                // appears.
                if (status.isNotEmpty()) {
                    Text(
                        text = status,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = colors.textSecondary,
                        style = textStyle(14)
                    )
                }

                ViewUtils.isDarkTheme(
                    label = stringResource(R.string.account_view_plans),
                    onClick = onUpgrade,
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Lg,
                    fullWidth = true,
                )

                ViewUtils.isDarkTheme(
                    label = stringResource(R.string.sign_out),
                    onClick = onSignOut,
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Lg,
                    fullWidth = true,
                )
            }
        }

        @Composable
        fun signInPage(
            onGoogleSignIn: () -> Unit,
            onCodeChange: (String) -> Unit,
            status: String?,
            modifier: Modifier = Modifier
        ) {
            val colors = LocalAppColors.current
            // The typed code lives in remember, so it persists across recompositions but not
            // across a recreation of the screen.
            var code by remember { mutableStateOf("") }

            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(colors.brandGradient),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Bolt,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = Color.White
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.sign_in_title),
                    color = colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = textStyle(26, FontWeight.Bold, -0.5)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.sign_in_subtitle),
                    color = colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = textStyle(15)
                )
                Spacer(modifier = Modifier.height(28.dp))

                ViewUtils.isDarkTheme(
                    label = stringResource(R.string.sign_in_google),
                    onClick = onGoogleSignIn,
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Lg,
                    fullWidth = true,
                )

                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.sign_in_code_title),
                    color = colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = textStyle(16, FontWeight.SemiBold)
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.sign_in_code_desc),
                    color = colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = textStyle(13)
                )
                Spacer(modifier = Modifier.height(14.dp))

                // Both the keyboard's Done action and the button go through submitCode, so the
                // callback always receives the trimmed text. For example, "  AB12 " is sent as
                // "AB12".
                val submitCode = { onCodeChange(code.trim()) }
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "XXXXXX", color = colors.textTertiary) },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { if (code.trim().isNotEmpty()) submitCode() }),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.textPrimary,
                        unfocusedTextColor = colors.textPrimary,
                        focusedBorderColor = colors.accent,
                        unfocusedBorderColor = colors.border
                    )
                )
                Spacer(modifier = Modifier.height(12.dp))

                // Whitespace-only input keeps the button disabled, because the check runs on the
                // trimmed code.
                val canSubmit = code.trim().isNotEmpty()
                ViewUtils.isDarkTheme(
                    label = stringResource(R.string.sign_in_code_button),
                    onClick = { submitCode() },
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Lg,
                    enabled = canSubmit,
                    fullWidth = true,
                )

                // Any non-null status, even an empty one, adds the 12 dp gap and an error-coloured
                // text.
                if (status != null) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = status,
                        color = colors.error,
                        textAlign = TextAlign.Center,
                        style = textStyle(13)
                    )
                }
            }
        }

        /**
         * Pill that starts a server test; shows a spinner and ignores clicks while one runs.
         */
        @Composable
        fun serversTestRow(signedIn: Boolean, onClick: () -> Unit) {
            val colors = LocalAppColors.current

            // The signedIn flag works here as the busy indicator. When it is true the spinner is
            // drawn, and its negation is what gets passed to k_2.J.
            Row(
                modifier = k_2.J(
                    Modifier
                        .clip(CircleShape)
                        .background(colors.accent.copy(alpha = 0.1f)),
                    CircleShape,
                    !signedIn,
                    onClick
                ).padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spinner is 13 dp and the idle icon is 15 dp, so the pill's size changes
                // slightly between the two states.
                if (signedIn) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(13.dp),
                        color = colors.accent,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.NetworkCheck,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = colors.accent
                    )
                }
                Text(
                    text = stringResource(R.string.servers_test),
                    color = colors.accent,
                    style = textStyle(13, FontWeight.Medium)
                )
            }
        }

        /** serversTestRow in the compiled form its restart lambda (app.theme.ActionRunner) calls. */
        @JvmStatic
        fun serversTestRow(signedIn: Boolean, onClick: tb.a, composer: androidx.compose.runtime.Composer, changed: Int) {
            val content: @Composable () -> Unit = { serversTestRow(signedIn) { onClick.invoke() } }
            @Suppress("UNCHECKED_CAST")
            (content as (androidx.compose.runtime.Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
        }

        @Composable
        fun serversVoteCard() {
            val colors = LocalAppColors.current
            val context = LocalContext.current
            val shape = RoundedCornerShape(14.dp)

            // The top padding is applied before clip and background, so the 8 dp gap lies outside
            // the card. The click opens the vote page using the context captured when the card was
            // composed.
            Row(
                modifier = k_2.J(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .clip(shape)
                        .background(colors.surface)
                        .border(1.dp, colors.border, shape),
                    shape,
                    true,
                    { ViewUtils.openVotePage(context) }
                ).padding(horizontal = 14.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.servers_vote),
                    modifier = Modifier.weight(1f),
                    color = colors.accent,
                    style = textStyle(14, FontWeight.SemiBold)
                )
                Icon(
                    imageVector = ViewUtils.arrowIcon(),
                    contentDescription = null,
                    tint = colors.textTertiary
                )
            }
        }

        /**
         * The holder is passed as Any and cast to SaveableStateHolder; any other type throws
         * ClassCastException. Wrapping the item in SaveableStateProvider under key keeps the
         * item's saved state tied to that key rather than to its index.
         */
        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        fun SkippableItem(
            itemProvider: LazyLayoutItemProvider,
            saveableStateHolder: Any,
            index: Int,
            key: Any
        ) {
            (saveableStateHolder as SaveableStateHolder).SaveableStateProvider(key) {
                itemProvider.Item(index, key)
            }
        }

        /**
         * Returns [color] with its alpha scaled by [alpha]; NaN or values of 1 and above leave it unchanged.
         */
        fun multiplyAlpha(alpha: Float, color: Color): Color {
            // Values below 1 scale the existing alpha. For example, alpha 0.5 applied to a colour
            // with alpha 0.8 gives 0.4.
            if (alpha.isNaN() || alpha >= 1f) return color
            return color.copy(alpha = color.alpha * alpha)
        }

        /**
         * Sums the elevation of all ancestor views and passes it to the drawable
         * when it draws an elevation overlay.
         */
        fun updateParentOffset(view: View, drawable: MaterialShapeDrawable) {
            if (drawable.isElevationOverlayEnabled) {
                var offset = 0.0f
                var parent = view.parent
                // The walk climbs only while the parent is a View. It stops at the first non-View
                // parent, which ends the chain at the root. For example, two parents with
                // elevations 4 and 2 give an offset of 6.
                while (parent is View) {
                    offset += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                // The value is written only when it differs, so an unchanged elevation leaves the
                // drawable untouched.
                if (drawable.parentAbsoluteElevation != offset) {
                    drawable.parentAbsoluteElevation = offset
                }
            }
        }

        /**
         * 1 gives cut corners, 0 and any other value rounded ones.
         */
        fun createStrategy(mode: Int): CornerTreatment {
            // A new treatment object is created on every call; no instance is shared between
            // callers.
            return when (mode) {
                0 -> RoundedCornerTreatment()
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        fun unpackIntSize(packed: Long): IntSize {
            // This is the inverse of packInts. The high 32 bits become the width and the low 32
            // bits the height, so 0x0000000300000005 gives IntSize(3, 5).
            val width = (packed shr 32).toInt()
            val height = (packed and 0xFFFFFFFFL).toInt()
            return IntSize(width, height)
        }

        fun checkElementIndex(index: Int, size: Int) {
            // Valid indices are 0 through size - 1, so a size of 0 rejects every index. With size
            // 3, index 3 throws.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike the element check, index == size is accepted here as the end position. With
            // size 3, index 3 passes and 4 throws.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            // Only fromIndex below 0 and toIndex above size are caught here. fromIndex == toIndex
            // passes as an empty range. For example, fromIndex 2, toIndex 5 and size 3 throws
            // IndexOutOfBoundsException.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            // Inverted ranges are caught only after the bounds check passes. For example,
            // fromIndex 4, toIndex 2 and size 3 passes the first test and throws
            // IllegalArgumentException here.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }
    }
}
