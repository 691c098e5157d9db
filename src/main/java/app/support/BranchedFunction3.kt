/*
 * Provides composable lambdas taking receiver, composer and changed flags, with kind choosing the
 * body and text the captured value. Kind 0 emits one chip per SupportOptions.all entry, selected
 * when its id equals the captured state's string, each with a remembered click callback. Kind 1
 * lays out a row holding an icon and the resolved label, both in the success colour. Other kinds
 * pad by the receiver's padding values and pass that modifier to the captured content.
 */
package app.support

import app.compose.NodeUpdates
import app.shared.BranchedFunction0
import app.theme.AppColors
import app.ui.UiHelpers
import com.sylaren.R
import d0.x1
import m0.j4_2
import p0.v0_2
import x.d1_2
import x.o1_2
import x.y0_2

public class BranchedFunction3(
    public val text: Any?,
    public val kind: Int,
) :
    (Any?, Any?, Any?) -> Any? {

    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val g = text
                val p = composer as p0.p_2
                // The body is bypassed for p.O() only when changed masked with 17 gives exactly 16
                // and p.B() returns true; changed 16 qualifies, while 0 or 17 always renders.
                if (((changed as Number).toInt() and 17) == 16 && p.B()) {
                    p.O()
                } else {
                    val selection = g as v0_2<*>
                    for (option in SupportOptions.all) {
                        val label = UiHelpers.stringRes(option.labelRes, p)
                        // The state value is cast to String, so a non-String value throws here.
                        val selected = option.id == (selection.value as String)
                        p.T(-1633490746)
                        val optionChanged = p.f(option)
                        var remembered = p.K()
                        // A new BranchedFunction0 capturing the option and state is built and
                        // stored via d0 only when p.f reports a change or K() returns the sentinel
                        // p0.l_2.a; otherwise the stored callback is reused.
                        if (optionChanged || remembered == p0.l_2.a) {
                            remembered = BranchedFunction0(option, 4, selection)
                            p.d0(remembered)
                        }
                        val onClick = remembered as () -> Unit
                        p.p(false)
                        SupportOptions.chip(label, selected, onClick, p, 0)
                    }
                }
                return Unit
            }

            1 -> {
                val g = text
                val p = composer as p0.p_2
                if (((changed as Number).toInt() and 17) == 16 && p.B()) {
                    p.O()
                } else {
                    val modifier = androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.a, 0.0f, 4f, 0.0f, 0.0f, 13)
                    val arrangement = x.j_2.e
                    val alignment = b1.b_2.p
                    val colors = g as AppColors
                    val measurePolicy = d1_2.b(arrangement, alignment, p, 54)
                    val compositeKeyHash = p.P
                    val localMap = p.m()
                    val materializedModifier = b1.a.c(modifier, p)
                    val nodeConstructor = a2.k_2.b
                    p.X()
                    // When p.O is true p.l is called with nodeConstructor, otherwise p.g0(); this
                    // is paired with p.p(true) after the icon and text.
                    if (p.O) {
                        p.l(nodeConstructor)
                    } else {
                        p.g0()
                    }
                    p0.d_2.S(measurePolicy, p, a2.k_2.f)
                    p0.d_2.S(localMap, p, a2.k_2.e)
                    val setCompositeKeyHash = a2.k_2.g
                    // The hash is written through setCompositeKeyHash only when p.O is true or K()
                    // differs from compositeKeyHash.
                    if (p.O || p.K() != compositeKeyHash) {
                        NodeUpdates.setCompositeKeyHash(compositeKeyHash, p, compositeKeyHash, setCompositeKeyHash)
                    }
                    p0.d_2.S(materializedModifier, p, a2.k_2.d)
                    val icon = vb.a.K()
                    val iconTint = colors.success
                    val modifierCompanion = b1.l_2.a
                    m0.v0_2.b(icon, null, androidx.compose.foundation.layout.c_2.i(modifierCompanion, 15f), iconTint, p, 432, 0)
                    val string = UiHelpers.stringRes(R.string.support_marked_resolved, p)
                    val textColor = colors.success
                    val style = UiHelpers.textStyle(12, o2.k_2.k, 0.0, false, 12)
                    j4_2.b(string, androidx.compose.foundation.layout.b_2.j(modifierCompanion, 7f, 0.0f, 0.0f, 0.0f, 14), textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, p, 48, 0, 65528)
                    p.p(true)
                }
                return Unit
            }

            else -> {
                val g = text
                val paddingValues = receiver as y0_2
                val p = composer as p0.p_2
                val intValue = (changed as Number).toInt()
                // Bit 4 or 2 is added only when changed has neither bit of mask 6: changed 0 with
                // p.f false gives dirty 2, which fails the 18 check and renders, while changed 16
                // gives 18 and may skip.
                val dirty = if ((intValue and 6) == 0) intValue or (if (p.f(paddingValues)) 4 else 2) else intValue
                if ((dirty and 19) == 18 && p.B()) {
                    p.O()
                } else {
                    val content = g as x0.a
                    val modifier = androidx.compose.foundation.layout.b_2.e(b1.l_2.a, paddingValues)
                    o1_2.a_2
                    content.c(b1.a.a(modifier, x1(paddingValues, 6)), p, 48)
                }
                return Unit
            }
        }
    }
}
