/*
 * Runs one of eight composable bodies chosen by caseIndex. Each body casts data and extra to the
 * types it needs, so a mismatched pair throws ClassCastException when that body runs. Every body
 * checks the low two bits of intValue; when they equal 2 and composer.B() returns true, only
 * composer.O() runs. Bodies with nested containers open each one through the same sequence of
 * composer calls and close it with composer.p(true) in reverse order, so opens and closes must
 * stay matched in number and order. Case 5 also fills a shared icon cache in UiKit on first use.
 */
package app.actions

import android.content.Context
import layouts.FillElement
import layouts.LayoutWeightElement
import app.screens.ScaffoldContent
import app.theme.LvColors
import app.ui.UiKit
import com.google.android.gms.internal.play_billing.v1_2
import com.sylaren.R
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.data.model.PairCodeResponse
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.SupportTicket
import m0.j4_2
import m0.l2_2

// Several composable content lambdas share this class; caseIndex picks the body,
// data and extra hold the values each body captured.
class ScreenContent(
    @JvmField val data: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val extra: Any?,
) : (p0.p_2, Int) -> Unit {

    /**
     * Stores state as data and theme as extra, and always selects case 1, the body that reads data
     * as p0.v0_2 together with extra as LvColors.
     */
    constructor(theme: LvColors, state: p0.v0_2<*>) : this(state, 1, theme)

    /**
     * intValue is only inspected through its low two bits. For example, 6 and 3 gives 2, so the
     * skip path is taken if composer.B() also returns true. 7 and 3 gives 3, and the body always
     * runs.
     */
    override fun invoke(composer: p0.p_2, intValue: Int) {
        when (caseIndex) {
            0 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // data must be a PairCodeResponse and extra an LvColors. Its code is passed to
                    // j4_2.b in ink950 with a style built from size 30 and a textAlign from
                    // u2.i(3).
                    val code = (data as PairCodeResponse).code
                    val color = (extra as LvColors).ink950
                    val style = UiKit.textStyle(30, o2.k_2.l, 3.0, false, 8)
                    val textAlign = u2.i(3)
                    j4_2.b(code, null, color, 0L, o2.q_2.c, 0L, textAlign, 0L, 0, false, 0, 0, style, composer, 0, 0, 64954)
                }
            }

            1 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // A null state value becomes an empty string, so j4_2.b never receives null. A
                    // value that is not a String throws ClassCastException here instead.
                    val value = (data as p0.v0_2<*>).value as String?
                    val text = value ?: ""
                    val color = (extra as LvColors).ink950
                    val style = UiKit.textStyle(12, null, 0.0, false, 14)
                    j4_2.b(text, null, color, 0L, o2.q_2.c, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65466)
                }
            }

            2 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // The formatted string gets exactly one argument, computed from data as
                    // DeviceInfo and extra as Context. The remaining parameters are zeros, nulls
                    // or false, with 131070 as the final Int.
                    j4_2.b(
                        UiKit.stringResourceFormatted(
                            R.string.devices_remove_text,
                            arrayOf<Any?>(com.google.android.gms.internal.play_billing.k_2.x(data as DeviceInfo, extra as Context)),
                            composer,
                        ),
                        null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }

            3 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // Case 3 builds a column spaced by x.j_2.g(8) that holds two rows. data is
                    // read as ReferralInfo and extra as LvColors.
                    val spacing = x.j_2.g(8)
                    val info = data as ReferralInfo
                    val theme = extra as LvColors
                    val columnPolicy = x.r_2.a(spacing, b1.b_2.r, composer, 6)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = b1.a.c(b1.l_2.a, composer)
                    val nodeFactory = a2.k_2.b
                    // Every container in this class opens with this sequence. composer.X() comes
                    // first, then composer.l(nodeFactory) when composer.O is true or composer.g0()
                    // otherwise. Policy, locals, key and modifier are then applied in that order.
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    val setPolicy = a2.k_2.f
                    p0.d_2.S(columnPolicy, composer, setPolicy)
                    val setLocals = a2.k_2.e
                    p0.d_2.S(columnLocals, composer, setLocals)
                    val setKeyHash = a2.k_2.g
                    // l5.a.p runs only when composer.O is true or composer.K() returns something
                    // other than the key read from composer.P before this container was opened.
                    if (composer.O || composer.K() != columnKey) {
                        l5.a.p(columnKey, composer, columnKey, setKeyHash)
                    }
                    val setModifier = a2.k_2.d
                    p0.d_2.S(columnModifier, composer, setModifier)

                    // One row per counter: invited, then paid.
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val rowArrangement = x.j_2.f
                    val rowAlignment = b1.b_2.o
                    // Both counter rows reuse the same arrangement, alignment, node factory and
                    // setter objects. Only their keys, locals and modifiers are read afresh from
                    // composer.
                    val invitedPolicy = x.d1_2.b(rowArrangement, rowAlignment, composer, 6)
                    val invitedKey = composer.P
                    val invitedLocals = composer.m()
                    val invitedModifier = b1.a.c(fillWidth, composer)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(invitedPolicy, composer, setPolicy)
                    p0.d_2.S(invitedLocals, composer, setLocals)
                    if (composer.O || composer.K() != invitedKey) {
                        l5.a.p(invitedKey, composer, invitedKey, setKeyHash)
                    }
                    p0.d_2.S(invitedModifier, composer, setModifier)
                    // info.invited is the single format argument. The paid row below passes
                    // info.paid the same way, with the same weight and text style.
                    val invitedText = UiKit.stringResourceFormatted(R.string.referral_invited, arrayOf<Any?>(info.invited), composer)
                    val ink = theme.ink950
                    val weight = o2.k_2.j
                    j4_2.b(
                        invitedText, null, ink, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        UiKit.textStyle(15, weight, 0.0, false, 12), composer, 0, 0, 65530,
                    )
                    // Balances the composer.X() of the invited row before the paid row opens its
                    // own.
                    composer.p(true)

                    val paidPolicy = x.d1_2.b(rowArrangement, rowAlignment, composer, 6)
                    val paidKey = composer.P
                    val paidLocals = composer.m()
                    val paidModifier = b1.a.c(fillWidth, composer)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(paidPolicy, composer, setPolicy)
                    p0.d_2.S(paidLocals, composer, setLocals)
                    if (composer.O || composer.K() != paidKey) {
                        l5.a.p(paidKey, composer, paidKey, setKeyHash)
                    }
                    p0.d_2.S(paidModifier, composer, setModifier)
                    j4_2.b(
                        UiKit.stringResourceFormatted(R.string.referral_paid, arrayOf<Any?>(info.paid), composer),
                        null, theme.ink950, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        UiKit.textStyle(15, weight, 0.0, false, 12), composer, 0, 0, 65530,
                    )
                    // This close and the next one balance the paid row and then the outer column,
                    // in reverse of their opening order.
                    composer.p(true)
                    composer.p(true)
                }
            }

            4 -> {
                // Unlike the other cases, data is cast before the skip check, so a wrong type
                // throws even when the body is skipped.
                val state = data as p0.v0_2<*>
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    val fillSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val background = androidx.compose.foundation.a.b(fillSize, i1.v_2.b, i1.q_2.a_2)
                    // The group started with key 5004770 is ended by composer.p(false) once the
                    // click action has been resolved.
                    composer.T(5004770)
                    val changed = composer.f(state)
                    var remembered = composer.K()
                    // A new StateClickAction(state, 6) is created and stored through composer.d0
                    // only when composer.f(state) returns true or composer.K() equals p0.l_2.a.
                    // Otherwise the stored object is reused, so an unchanged state keeps the same
                    // action instance.
                    if (changed || remembered == p0.l_2.a) {
                        remembered = StateClickAction(state, 6)
                        composer.d0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    val clickable = androidx.compose.foundation.a.e(background, false, null, onClick, 7)
                    val alignment = b1.b_2.j
                    // In this case extra is read as i1.i. It goes to UiKit.image with the
                    // support_attach_image string and the same fillSize modifier the clickable
                    // background started from.
                    val bitmap = extra as i1.i
                    val boxPolicy = x.o_2.e(alignment, false)
                    val boxKey = composer.P
                    val boxLocals = composer.m()
                    val boxModifier = b1.a.c(clickable, composer)
                    val nodeFactory = a2.k_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(boxPolicy, composer, a2.k_2.f)
                    p0.d_2.S(boxLocals, composer, a2.k_2.e)
                    val setKeyHash = a2.k_2.g
                    if (composer.O || composer.K() != boxKey) {
                        l5.a.p(boxKey, composer, boxKey, setKeyHash)
                    }
                    p0.d_2.S(boxModifier, composer, a2.k_2.d)
                    UiKit.image(bitmap, UiKit.stringResource(R.string.support_attach_image, composer), fillSize, y1.i.b, composer, 24960, 232)
                    // Balances the single box opened above, the only nested container in case 4.
                    composer.p(true)
                }
            }

            5 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // Case 5 nests four containers: an outer row, a weighted column inside it, and
                    // a header row and a footer row inside the column. All four are closed at the
                    // end in reverse order.
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val spacing = x.j_2.g(14)
                    val ticket = data as SupportTicket
                    val theme = extra as LvColors
                    val rowPolicy = x.d1_2.b(spacing, b1.b_2.o, composer, 6)
                    val rowKey = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = b1.a.c(fillWidth, composer)
                    val nodeFactory = a2.k_2.b
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    val setPolicy = a2.k_2.f
                    p0.d_2.S(rowPolicy, composer, setPolicy)
                    val setLocals = a2.k_2.e
                    p0.d_2.S(rowLocals, composer, setLocals)
                    val setKeyHash = a2.k_2.g
                    if (composer.O || composer.K() != rowKey) {
                        l5.a.p(rowKey, composer, rowKey, setKeyHash)
                    }
                    val setModifier = a2.k_2.d
                    p0.d_2.S(rowModifier, composer, setModifier)

                    // The ticket icon is built once and cached.
                    var icon = UiKit.confirmationNumberIcon
                    // The builder and path run only while UiKit.confirmationNumberIcon is null.
                    // Once it is set, later runs of case 5 in any ScreenContent reuse the stored
                    // icon.
                    if (icon == null) {
                        val builder = o1.e_2("Outlined.ConfirmationNumber", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = i1.u0_2(i1.v_2.b)
                        val path = o1.g_2(0)
                        path.h(22.0f, 10.0f)
                        path.f(22.0f, 6.0f)
                        path.c(0.0f, -1.11f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.f(4.0f, 4.0f)
                        path.c(-1.1f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f)
                        path.l(4.0f)
                        path.c(1.1f, 0.0f, 1.99f, 0.9f, 1.99f, 2.0f)
                        path.j(-0.89f, 2.0f, -2.0f, 2.0f)
                        path.l(4.0f)
                        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.e(16.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.l(-4.0f)
                        path.c(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.j(0.9f, -2.0f, 2.0f, -2.0f)
                        path.a()
                        path.h(20.0f, 8.54f)
                        path.c(-1.19f, 0.69f, -2.0f, 1.99f, -2.0f, 3.46f)
                        path.j(0.81f, 2.77f, 2.0f, 3.46f)
                        path.f(20.0f, 18.0f)
                        path.f(4.0f, 18.0f)
                        path.l(-2.54f)
                        path.c(1.19f, -0.69f, 2.0f, -1.99f, 2.0f, -3.46f)
                        path.c(0.0f, -1.48f, -0.8f, -2.77f, -1.99f, -3.46f)
                        path.f(4.0f, 6.0f)
                        path.e(16.0f)
                        path.l(2.54f)
                        path.a()
                        path.h(11.0f, 15.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.e(-2.0f)
                        path.a()
                        path.h(11.0f, 11.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.e(-2.0f)
                        path.a()
                        path.h(11.0f, 7.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.e(-2.0f)
                        path.a()
                        o1.e_2.a(builder, path.a, fill)
                        icon = builder.b()
                        UiKit.confirmationNumberIcon = icon
                    }
                    // The icon is passed to UiKit.tileIcon before the weighted column opens, so it
                    // comes ahead of the column inside the outer row.
                    UiKit.tileIcon(icon, composer, 6)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // The column's modifier comes from LayoutWeightElement(1.0f, true) rather than
                    // fillWidth, unlike the outer row and the header.
                    val element = LayoutWeightElement(1.0f, true)
                    val columnPolicy = x.r_2.a(x.j_2.c, b1.b_2.r, composer, 0)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = b1.a.c(element, composer)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(columnPolicy, composer, setPolicy)
                    p0.d_2.S(columnLocals, composer, setLocals)
                    if (composer.O || composer.K() != columnKey) {
                        l5.a.p(columnKey, composer, columnKey, setKeyHash)
                    }
                    p0.d_2.S(columnModifier, composer, setModifier)

                    // Header row: ticket reference and status.
                    val centerVertically = b1.b_2.p
                    // The header and footer rows pass 54 as the last argument where the other rows
                    // pass 6, and both use centerVertically as alignment.
                    val headerPolicy = x.d1_2.b(x.j_2.f, centerVertically, composer, 54)
                    val headerKey = composer.P
                    val headerLocals = composer.m()
                    val headerModifier = b1.a.c(fillWidth, composer)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(headerPolicy, composer, setPolicy)
                    p0.d_2.S(headerLocals, composer, setLocals)
                    if (composer.O || composer.K() != headerKey) {
                        l5.a.p(headerKey, composer, headerKey, setKeyHash)
                    }
                    p0.d_2.S(headerModifier, composer, setModifier)
                    // The reference text is built from "#" and ticket.ref and drawn in
                    // theme.accent. The weight taken from o2.k_2.k is reused for the subject style
                    // below.
                    val reference = a2.g0_2.w("#", ticket.ref)
                    val accent = theme.accent
                    val weight = o2.k_2.k
                    j4_2.b(
                        reference, null, accent, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        UiKit.textStyle(11, weight, 0.0, true, 4), composer, 0, 0, 65530,
                    )
                    // The header row closes right after the status chip, so the subject call that
                    // follows belongs to the column, not the header.
                    UiKit.statusChip(ticket.status, composer, 0)
                    composer.p(true)

                    val subject = ticket.subject
                    val ink = theme.ink950
                    val subjectStyle = UiKit.textStyle(15, weight, 0.0, false, 12)
                    val modifier = b1.l_2.a
                    // The subject call passes a modifier from b_2.j with 4.0f in its second float
                    // slot. It uses 48 and 65528 where the other text calls use 0 and 65530.
                    j4_2.b(
                        subject, androidx.compose.foundation.layout.b_2.j(modifier, 0.0f, 4.0f, 0.0f, 0.0f, 13), ink, 0L,
                        null, 0L, null, 0L, 0, false, 0, 0, subjectStyle, composer, 48, 0, 65528,
                    )

                    // Footer row: icon, last update, separator and category.
                    val footerPadding = androidx.compose.foundation.layout.b_2.j(modifier, 0.0f, 5.0f, 0.0f, 0.0f, 13)
                    // Footer children are spaced by x.j_2.g(6). Its modifier is footerPadding,
                    // built like the subject's but with 5.0f in place of 4.0f.
                    val footerPolicy = x.d1_2.b(x.j_2.g(6), centerVertically, composer, 54)
                    val footerKey = composer.P
                    val footerLocals = composer.m()
                    val footerModifier = b1.a.c(footerPadding, composer)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.g0()
                    }
                    p0.d_2.S(footerPolicy, composer, setPolicy)
                    p0.d_2.S(footerLocals, composer, setLocals)
                    if (composer.O || composer.K() != footerKey) {
                        l5.a.p(footerKey, composer, footerKey, setKeyHash)
                    }
                    p0.d_2.S(footerModifier, composer, setModifier)
                    // The footer icon comes from v1_2.x() and is tinted with theme.accent. The
                    // update label and category use theme.inkMuted, and the separator uses
                    // theme.inkFaint.
                    val footerIcon = v1_2.x()
                    val iconTint = theme.accent
                    m0.v0_2.b(footerIcon, null, androidx.compose.foundation.layout.c_2.i(modifier, 13.0f), iconTint, composer, 432, 0)
                    j4_2.b(
                        ticket.updatedLabel, null, theme.inkMuted, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        UiKit.textStyle(12, null, 0.0, false, 14), composer, 0, 0, 65530,
                    )
                    j4_2.b(
                        "\u00b7", null, theme.inkFaint, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        UiKit.textStyle(12, null, 0.0, false, 14), composer, 6, 0, 65530,
                    )
                    // The category label goes through UiKit.categoryLabelRes(ticket.category)
                    // before UiKit.stringResource, so each category value needs a resource id from
                    // that method.
                    j4_2.b(
                        UiKit.stringResource(UiKit.categoryLabelRes(ticket.category), composer), null, theme.inkMuted, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, UiKit.textStyle(12, null, 0.0, false, 14), composer, 0, 0, 65530,
                    )
                    // This close and the next two balance the footer row, the weighted column and
                    // the outer row, in that order.
                    composer.p(true)
                    composer.p(true)
                    composer.p(true)
                }
            }

            6 -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // Case 6 forwards data as m0.b0_2 and extra as x0.a, with two nulls between
                    // them and no container of its own.
                    m0.y0_2.a(data as m0.b0_2, null, null, extra as x0.a, composer, 0)
                }
            }

            else -> {
                if ((intValue and 3) == 2 && composer.B()) {
                    composer.O()
                } else {
                    // The else branch covers every caseIndex outside 0 to 6. It builds a
                    // ScaffoldContent with case 1 from data as q4.b0_2 and extra as Function1,
                    // wraps it through x0.f_2.b with a fixed key, and passes the result as the
                    // sixth argument alongside 196608.
                    l2_2.a(
                        null, 0L, 0L, 0.0f, null,
                        x0.f_2.b(674415306, ScaffoldContent(data as q4.b0_2, 1, extra as Function1<*, *>), composer),
                        composer, 196608,
                    )
                }
            }
        }
    }
}
