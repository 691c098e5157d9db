/*
 * Composable content slot that draws one of five placeholder visuals in the host's ink400 color,
 * chosen by kind. These are a literal code-shaped text, the referral code placeholder resource,
 * the country search resource, a search icon, and a shorter literal text. The icon branch builds a
 * vector lazily and caches it in the static field RoutingUi.iconThird, which it shares with any
 * other code that reads that field.
 */
package app.actions;

import com.sylaren.R;

import app.routing.RoutingUi;
import app.theme.LvColors;
import app.ui.support.UiSupport;

import m0.j4_2;

public final class WrappedContentLambda implements tb.e_2 {
    public final int kind;
    public final LvColors host;

    public WrappedContentLambda(LvColors lvColors, int kind) {
        this.kind = kind;
        this.host = lvColors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        fb.o_2 unit = fb.o_2.a;
        LvColors colors = this.host;
        // Each kind draws one placeholder; the composer is skipped when nothing changed.
        switch (kind) {
            case 0:
                {
                    p0.p_2 composer = (p0.p_2) composerArg;
                    // Drawing is skipped only when the low two bits of changed equal 2 and
                    // composer.B() returns true. For example, changed 6 gives 6 & 3 = 2, so the
                    // result depends on B(). Changed 5 gives 1, so the text is always drawn.
                    if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
                        // The literal string is shown unchanged, with style size argument 15 and 6
                        // as the first trailing int argument.
                        j4_2.b("LVPN-XXXX-XXXX-XXXX", null, colors.getInk400(), 0L, null, 0L, null, 0L, 0, false, 0, 0, UiSupport.textStyle(15, null, 0.0d, false, 14), composer, 6, 0, 65530);
                    } else {
                        composer.O();
                    }
                    return unit;
                }
            case 1:
                {
                    p0.p_2 composer = (p0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
                        // The text comes from a string resource resolved through
                        // UiSupport.stringRes with the current composer. The trailing int argument
                        // is 0, not the 6 that the literal-text branches pass.
                        j4_2.b(UiSupport.stringRes(R.string.referral_code_placeholder, composer), null, colors.getInk400(), 0L, null, 0L, null, 0L, 0, false, 0, 0, UiSupport.textStyle(15, null, 0.0d, false, 14), composer, 0, 0, 65530);
                    } else {
                        composer.O();
                    }
                    return unit;
                }
            case 2:
                {
                    p0.p_2 composer = (p0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
                        // Unlike the other text branches, this one passes null as the style and a
                        // different last argument to j4_2.b.
                        j4_2.b(UiSupport.stringRes(R.string.country_picker_search, composer), null, colors.getInk400(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                    } else {
                        composer.O();
                    }
                    return unit;
                }
            case 3:
                {
                    p0.p_2 composer = (p0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
                        // A cached icon is reused as it is, so edits to the path below only show
                        // up once the static field is null again, for example in a new process.
                        o1.f_2 icon = RoutingUi.iconThird;
                        // Builds the search icon once and caches it.
                        if (icon == null) {
                            // The icon is built under the name Filled.Search at 24 by 24, with the
                            // path below filled by a solid i1.v_2.b brush.
                            o1.e_2 builder = new o1.e_2("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int defaultValue = o1.i0.a;
                            i1.u0_2 fill = new i1.u0_2(i1.v_2.b);
                            o1.g_2 path = new o1.g_2(0);
                            path.h(15.5f, 14.0f);
                            path.e(-0.79f);
                            path.g(-0.28f, -0.27f);
                            path.b(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f);
                            path.b(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f);
                            path.i(3.0f, 5.91f, 3.0f, 9.5f);
                            path.i(5.91f, 16.0f, 9.5f, 16.0f);
                            path.c(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f);
                            path.g(0.27f, 0.28f);
                            path.l(0.79f);
                            path.g(5.0f, 4.99f);
                            path.f(20.49f, 19.0f);
                            path.g(-4.99f, -5.0f);
                            // The first subpath ends here, and a second subpath starts with the
                            // next h call. Both are added to the builder as one path.
                            path.a();
                            path.h(9.5f, 14.0f);
                            path.b(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f);
                            path.i(7.01f, 5.0f, 9.5f, 5.0f);
                            path.i(14.0f, 7.01f, 14.0f, 9.5f);
                            path.i(11.99f, 14.0f, 9.5f, 14.0f);
                            path.a();
                            // The path's node list is added with the fill, then b() builds the
                            // icon that is stored for later calls.
                            o1.e_2.a(builder, path.a, fill);
                            icon = builder.b();
                            RoutingUi.iconThird = icon;
                        }
                        // Draws the cached icon tinted with ink400.
                        m0.v0_2.b(icon, null, null, colors.getInk400(), composer, 48, 4);
                    } else {
                        composer.O();
                    }
                    return unit;
                }
            default:
                {
                    p0.p_2 composer = (p0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
                        // Covers every kind that is not 0 to 3, including negative values, and
                        // uses style size argument 16 instead of 15.
                        j4_2.b("ABCD2345", null, colors.getInk400(), 0L, null, 0L, null, 0L, 0, false, 0, 0, UiSupport.textStyle(16, null, 0.0d, false, 14), composer, 6, 0, 65530);
                    } else {
                        composer.O();
                    }
                    return unit;
                }
        }
    }
}
