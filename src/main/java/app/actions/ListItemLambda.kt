/*
 * Draws one row of a Compose list per call, in one of three forms picked by caseIndex, which is
 * fixed by whichever public constructor is used: an installed-app row, a wrapper around navigation
 * entry content, or a country row. Each constructor packs its arguments into the same five fields
 * in a different order, and invoke casts them back for its case. Cases 0 and 2 cache per-row
 * values across calls, rebuilding them only when a change check reports true or the slot holds the
 * sentinel read at the top of invoke. Both cases build the row's layout node with the same
 * sequence of calls.
 */
package app.actions

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import layouts.FillElement
import layouts.LayoutWeightElement
import app.core.CountryCodes
import app.country.CountrySelectLambda
import app.theme.LvColors
import com.sylaren.R
import java.util.Locale
import kotlin.jvm.internal.Lambda
import m0.g3_2
import m0.h3_2
import m0.j4_2
import p0.f2_2

// Composable item lambdas: app list row (0), animated entry content (1), country list row (2)

class ListItemLambda private constructor(
    val caseIndex: Int, // 0 = app row, 1 = entry content, 2 = country row
    val source: Any?,
    val target: Any?,
    val state: Any?,
    val extra: Any?,
    val colors: Any?,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Field mapping for case 0: source is the app list, target is the Context, state is the
     * selected package-name set, extra is the extra state handed to the click lambda, and colors
     * is the palette.
     */
    constructor(
        apps: List<*>,
        context: Context,
        selectedApps: p0.v0_2<*>,
        extraState: p0.v0_2<*>,
        colors: LvColors,
    ) : this(0, apps, context, selectedApps, extraState, colors)

    /**
     * Field mapping for case 1: source is the transition, target is the entry, state is the
     * Boolean flag, extra is stateHolder, and colors holds the back stack, not a palette.
     */
    constructor(
        transition: s.u0_2<*>,
        entry: q4.h_2,
        stateHolder: y0.g_2,
        flag: p0.v0_2<*>,
        backStack: f2_2<*>,
    ) : this(1, transition, entry, flag, stateHolder, backStack)

    /**
     * Field mapping for case 2: target holds onSelect, state holds the selected code and extra
     * holds the detected code, so both codes reach invoke as Strings.
     */
    constructor(
        countries: List<*>,
        onSelect: Function1<*, *>,
        colors: LvColors,
        selectedCode: String,
        detectedCode: String,
    ) : this(2, countries, onSelect, selectedCode, detectedCode, colors)

    /**
     * Cases 0 and 2 read p2 as the row index, p3 as the composer and p4 as the change bits, and
     * use p1 only in a change check. Case 1 reads p1 as the scope and p2 as the entry, and ignores
     * p4.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        // Read once, this sentinel is compared by identity against every cached slot value below
        // to detect a slot that has never been filled.
        val emptySlot = p0.l_2.a
        when (caseIndex) {
            0 -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as p0.p_2
                val changed = (p4 as Number).toInt()

                val selectedApps = state as p0.v0_2<Set<String>>
                val rowColors = colors as LvColors
                val context = target as Context

                // Low bits of changed decide whether p1 and the index are rechecked. For example,
                // if changed is 128 and both checks return false, dirty becomes 128|2|16 = 146,
                // and 146 masked with 0x93 stays 146, so the skip test passes. Without the 128
                // bit, the skip test can never pass.
                var dirty = if ((changed and 6) == 0) changed or (if (composer.f(p1)) 4 else 2) else changed
                if ((changed and 0x30) == 0) dirty = dirty or (if (composer.d(index)) 32 else 16)
                // Skip when nothing relevant has changed
                if ((dirty and 0x93) == 146 && composer.B()) {
                    composer.O()
                } else {
                    // The item must be an InstalledApp, otherwise the cast throws. An index
                    // outside the list throws as well.
                    val app = (source as List<*>)[index] as InstalledApp
                    composer.T(1673050368)
                    val pm: PackageManager = context.packageManager
                    val packageName = app.packageName

                    // Cached app icon, reloaded when the package changes
                    composer.T(5004770)
                    // The icon is rebuilt when the package-name check reports a change or the slot
                    // is still the sentinel; otherwise the earlier Bitmap result is reused instead
                    // of querying PackageManager on every recomposition.
                    val packageChanged = composer.f(packageName)
                    var cachedIcon = composer.K()
                    if (packageChanged || cachedIcon === emptySlot) {
                        cachedIcon = null
                        try {
                            // getApplicationIcon throws NameNotFoundException for a package that
                            // is not installed; the broad catch leaves cachedIcon null.
                            val d: Drawable = pm.getApplicationIcon(packageName)
                            val bitmap: Bitmap = tc.l_2.R(d)
                            cachedIcon = i1.i(bitmap)
                        } catch (e: Exception) {
                            // No icon: the placeholder is shown instead
                        }
                        composer.d0(cachedIcon)
                    }
                    val appIcon = cachedIcon as i1.i?
                    composer.p(false)

                    // Selection is membership of this row's package name in the current set, read
                    // fresh on every call.
                    val isSelected = selectedApps.value.contains(packageName)
                    val modifier: FillElement = androidx.compose.foundation.layout.c_2.a

                    composer.T(-1224400529)
                    // The Boolean or does not short-circuit, so both change checks run on every
                    // call, whichever one reports a change.
                    val clickChanged = composer.h(context) or composer.f(app)
                    var cachedClick = composer.K()
                    if (clickChanged || cachedClick === emptySlot) {
                        // The click lambda receives the app, the context, the selection state and
                        // the extra state, which is cast here because the field is untyped.
                        cachedClick = AppClickLambda(app, context, selectedApps, extra as p0.v0_2<*>)
                        composer.d0(cachedClick)
                    }
                    val onClick = cachedClick as () -> Unit
                    composer.p(false)

                    val rowModifier: b1.o_2 = androidx.compose.foundation.layout.b_2.g(
                        androidx.compose.foundation.a.e(modifier, false, null, onClick, 7), 20f, 8f
                    )
                    val verticalAlignment: b1.f_2 = b1.b_2.p
                    val measurePolicy: x.e1_2 = x.d1_2.b(x.j_2.g(12f), verticalAlignment, composer, 54)

                    // Row layout node
                    val compoundKey = composer.P
                    val localMap: p0.f1_2 = composer.m()
                    val materialized: b1.o_2 = b1.a.c(rowModifier, composer)
                    val factory: a2.j_2 = a2.k_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(measurePolicy, composer, a2.k_2.f)
                    p0.d_2.S(localMap, composer, a2.k_2.e)
                    val setCompoundHash: a2.i = a2.k_2.g
                    if (composer.O || composer.K() != compoundKey) {
                        l5.a.p(compoundKey, composer, compoundKey, setCompoundHash)
                    }
                    p0.d_2.S(materialized, composer, a2.k_2.d)

                    val baseModifier: b1.l_2 = b1.l_2.a
                    // Both branches pass 36f, so the row keeps the same size argument for the icon
                    // whether the app icon or the placeholder is drawn.
                    if (appIcon != null) {
                        composer.T(608233657)
                        tc.l_2.e(appIcon, null, androidx.compose.foundation.layout.c_2.i(baseModifier, 36f), null, composer, 432, 248)
                        composer.p(false)
                    } else {
                        composer.T(608236843)
                        x.o_2.a(androidx.compose.foundation.layout.c_2.i(baseModifier, 36f), composer, 6)
                        composer.p(false)
                    }

                    val appName = app.label
                    val textColor = rowColors.textPrimary
                    val labelStyle: j2.g0_2 = tc.l_2.I(15, null, 0.0, false, 14)
                    val weight = LayoutWeightElement(1.0f, fill = true)
                    // The weight is the constant 1.0f, so this check always passes.
                    if (!(1.0f > 0.0)) throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    j4_2.b(appName, weight, textColor, 0L, null, 0L, null, 0L, 2, false, 1, 0, labelStyle, composer, 0, 3120, 55288)

                    // Both the icon choice and its tint follow isSelected: the accent color when
                    // selected and the secondary text color otherwise.
                    m0.v0_2.b(
                        if (isSelected) vb.a.K() else tc.d_2.w(),
                        null,
                        null,
                        if (isSelected) rowColors.accent else rowColors.textSecondary,
                        composer,
                        48,
                        4
                    )
                    composer.p(true)
                    composer.p(false)
                }

                return Unit
            }
            1 -> {
                val scope = p1 as r.h_2
                var entry = p2 as q4.h_2?
                val composer = p3 as p0.p_2

                // The row counts as current when the transition's value equals the entry captured
                // at construction.
                val isCurrent = (source as s.u0_2<*>).c.value == target
                // Use the matching back stack instance, or nothing once it has left the stack
                if (!((state as p0.v0_2<*>).value as Boolean) && !isCurrent) {
                    val entries = (colors as f2_2<*>).value as List<*>
                    entry = entries.lastOrNull { entry == it } as q4.h_2?
                }

                if (entry != null) {
                    // The content lambda built here captures the resolved entry and the scope, and
                    // stateHolder is passed alongside it.
                    vb.a.k(entry, extra as y0.c_2, x0.f_2.b(-1263531443, b2.x0_2(entry, 10, scope), composer), composer, 384)
                }
                return Unit
            }
            else -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as p0.p_2
                val changed = (p4 as Number).toInt()

                val selectedCode = state as String
                val rowColors = colors as LvColors
                val onSelect = target as (String) -> Unit
                val detectedCode = extra as String

                var dirty = if ((changed and 6) == 0) changed or (if (composer.f(p1)) 4 else 2) else changed
                if ((changed and 0x30) == 0) dirty = dirty or (if (composer.d(index)) 32 else 16)
                // Skip when nothing relevant has changed
                if ((dirty and 0x93) == 146 && composer.B()) {
                    composer.O()
                } else {
                    // Each country item must be a Pair whose first element is the code String and
                    // whose second is the display name String; other shapes throw
                    // ClassCastException.
                    val country = (source as List<*>)[index] as Pair<*, *>
                    composer.T(-2042984487)
                    val code = country.first as String
                    val name = country.second as String

                    val modifier: FillElement = androidx.compose.foundation.layout.c_2.a
                    val gap = 12f
                    val clipped: b1.o_2 = e5.a.o(modifier, c0.e_2.b(gap))
                    val shape: c0.d_2 = c0.e_2.b(gap)

                    composer.T(-1633490746)
                    val rowClickChanged = composer.f(onSelect) or composer.f(code)
                    var cachedRowClick = composer.K()
                    if (rowClickChanged || cachedRowClick === emptySlot) {
                        cachedRowClick = CountrySelectLambda(0, code, onSelect)
                        composer.d0(cachedRowClick)
                    }
                    val onRowClick = cachedRowClick as () -> Unit
                    composer.p(false)

                    val selectableModifier: b1.o_2 =
                        com.google.android.gms.internal.play_billing.k_2.J(clipped, shape, true, onRowClick)
                    val edgePadding = 10f
                    val rowModifier: b1.o_2 = androidx.compose.foundation.layout.b_2.g(selectableModifier, 6f, edgePadding)
                    val verticalAlignment: b1.f_2 = b1.b_2.p
                    val measurePolicy: x.e1_2 = x.d1_2.b(x.j_2.a, verticalAlignment, composer, 48)

                    // Row layout node
                    val compoundKey = composer.P
                    val localMap: p0.f1_2 = composer.m()
                    val materialized: b1.o_2 = b1.a.c(rowModifier, composer)
                    val factory: a2.j_2 = a2.k_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(measurePolicy, composer, a2.k_2.f)
                    p0.d_2.S(localMap, composer, a2.k_2.e)
                    val setCompoundHash: a2.i = a2.k_2.g
                    if (composer.O || composer.K() != compoundKey) {
                        l5.a.p(compoundKey, composer, compoundKey, setCompoundHash)
                    }
                    p0.d_2.S(materialized, composer, a2.k_2.d)

                    val flag = CountryCodes.flagEmoji(code)
                    j4_2.b(flag, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        tc.l_2.I(22, null, 0.0, false, 14), composer, 0, 0, 65534)
                    val baseModifier: b1.l_2 = b1.l_2.a
                    x.c_2.a(androidx.compose.foundation.layout.c_2.l(baseModifier, gap), composer)

                    val textColor = rowColors.textPrimary
                    // Only the row whose code equals selectedCode gets the alternate style
                    // argument.
                    val nameStyle: j2.g0_2 = tc.l_2.I(15, if (code == selectedCode) o2.k_2.k else o2.k_2.i, 0.0, false, 12)
                    if (!(1.0f > 0.0)) throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    j4_2.b(name, LayoutWeightElement(1.0f, true), textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        nameStyle, composer, 0, 0, 65528)

                    composer.T(-1600409312)
                    // The tag appears only on the row matching the detected code. Uppercasing with
                    // Locale.ROOT keeps the text the same under every device locale, for example
                    // avoiding the Turkish dotted capital I.
                    if (code == detectedCode) {
                        val tag = tc.l_2.P(R.string.country_detected_tag, composer).uppercase(Locale.ROOT)
                        val tagColor = rowColors.textSecondary
                        val tagStyle: j2.g0_2 = tc.l_2.I(10, o2.k_2.k, 0.5, false, 8)
                        j4_2.b(tag, androidx.compose.foundation.layout.b_2.j(baseModifier, 0.0f, 0.0f, edgePadding, 0.0f, 11),
                            tagColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, tagStyle, composer, 48, 0, 65528)
                    }
                    composer.p(false)

                    val isSelected = code == selectedCode
                    composer.T(-1633490746)
                    val radioClickChanged = composer.f(onSelect) or composer.f(code)
                    var cachedRadioClick = composer.K()
                    if (radioClickChanged || cachedRadioClick === emptySlot) {
                        cachedRadioClick = CountrySelectLambda(1, code, onSelect)
                        composer.d0(cachedRadioClick)
                    }
                    val onRadioClick = cachedRadioClick as () -> Unit
                    composer.p(false)

                    // Radio colors: theme defaults, with the selected color overridden
                    val selectedColor = rowColors.accent.value.toLong()
                    val unspecified = i1.v_2.g
                    val colorScheme = composer.k(m0.d0_2.a) as m0.b0_2
                    var defaults = colorScheme.P
                    // Defaults are built once, from scheme entries 26 and 19 and twice from entry
                    // 18 scaled by 0.38f, then stored back on colorScheme.P so later rows reuse
                    // them.
                    if (defaults == null) {
                        defaults = g3_2(
                            m0.d0_2.c(colorScheme, 26),
                            m0.d0_2.c(colorScheme, 19),
                            i1.v_2.b(0.38f, m0.d0_2.c(colorScheme, 18)),
                            i1.v_2.b(0.38f, m0.d0_2.c(colorScheme, 18))
                        )
                        colorScheme.P = defaults
                    }
                    // Each radio color falls back to its default only when the supplied value
                    // equals 16L. The selected color comes from the accent, and the other three
                    // come from i1.v_2.g.
                    val selected = if (selectedColor != 16L) selectedColor else defaults.a_2
                    val unselected = if (unspecified != 16L) unspecified else defaults.b
                    val disabledSelected = if (unspecified != 16L) unspecified else defaults.c
                    val disabledUnselected = if (unspecified == 16L) defaults.d else unspecified
                    h3_2.a(isSelected, onRadioClick, null, false,
                        g3_2(selected, unselected, disabledSelected, disabledUnselected), composer, 0)
                    composer.p(true)
                    composer.p(false)
                }

                return Unit
            }
        }
    }
}
