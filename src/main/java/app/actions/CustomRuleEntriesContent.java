/*
 * Renders a custom-rules editor section as a composable Function2: first an input field, then one
 * settings row for each string in items. kind picks the rule type. A kind of 0 builds domain
 * entries, checked by NetworkValidator.isValidDomain and shown with a language icon. Any other
 * kind builds IPv4/CIDR entries, checked by isValidIpv4OrCidr and shown with a drawn tag icon. The
 * validator, the add callback and the per-row RuleItemAction objects are each created only when
 * the composer's K returns the SlotMarkers.EMPTY marker, or when an f check is true for the values
 * they capture, and are then passed to d0.
 */
package app.actions;

import app.core.NetworkValidator;
import app.ui.support.UiSupport;
import app.util.ComposeUiHelpers;
import base.Unit;
import collections.ListUtils;
import com.sylaren.R;
import functions.Callback1;
import functions.Function0;
import functions.Function2;
import runtime.Composer;

import java.util.Iterator;
import java.util.List;

/**
 * The composer and a changed-flags Number arrive as the two invoke arguments, and all four fields
 * are fixed at construction.
 */
public final class CustomRuleEntriesContent implements Function2 {
    /**
     * 0 selects the domain branch; every other value falls through to the default CIDR branch.
     */
    public final int kind;
    public final Callback1 onChange;
    /**
     * Each element is cast to String while rendering, so a non-String element throws
     * ClassCastException when its row is reached.
     */
    public final List items;
    /**
     * Receives a row's string when that row's RuleItemAction is invoked.
     */
    public final Callback1 onItemClick;

    public CustomRuleEntriesContent(Callback1 onChange, List items, Callback1 onItemClick, int kind) {
        this.kind = kind;
        this.onChange = onChange;
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Callback1 onItemClick = this.onItemClick;
        List items = this.items;
        // Every composer lookup below is compared against this marker to decide whether a callback
        // must be built.
        Object empty = runtime.SlotMarkers.EMPTY;
        Callback1 onChange = this.onChange;
        switch (kind) {
            case 0:
                // Only the low two bits of arg2 are tested. For example, arg2 = 6 gives 6 & 3 = 2,
                // so composing is skipped only if composer.B() is also true, while arg2 = 5 gives
                // 1 and always composes.
                Composer composer = (Composer) arg1;
                // Compose the content unless the composer may skip this group.
                if ((((Number) arg2).intValue() & 3) != 2 || !composer.B()) {
                    String hint = UiSupport.stringResource(R.string.custom_rules_domains_hint, composer);
                    composer.T(5004770);
                    Object validatorRef = composer.K();
                    if (validatorRef == empty) {
                        // Wraps NetworkValidator.isValidDomain as a one-argument callback. It has
                        // no f check because it captures only the NetworkValidator singleton and
                        // nothing from this lambda.
                        validatorRef = new MultiCallback(1, NetworkValidator.INSTANCE, NetworkValidator.class, "isValidDomain", "isValidDomain(Ljava/lang/String;)Z", 0, 0);
                        composer.d0(validatorRef);
                    }
                    reflect.FunctionHandle validatorHandle = (reflect.FunctionHandle) validatorRef;
                    composer.p(false);
                    Callback1 validator = (Callback1) validatorHandle;
                    String errorText = UiSupport.stringResource(R.string.custom_rules_domain_invalid, composer);
                    composer.T(5004770);
                    boolean onChangeChanged = composer.f(onChange);
                    Object addCallback = composer.K();
                    // The add callback captures onChange, so it is rebuilt when f(onChange) is
                    // true as well as on the EMPTY marker. TextTransformCallback gets mode 0 here
                    // and 1 in the CIDR branch.
                    if (onChangeChanged || addCallback == empty) {
                        addCallback = new TextTransformCallback(onChange, 0);
                        composer.d0(addCallback);
                    }
                    Callback1 onAdd = (Callback1) addCallback;
                    composer.p(false);
                    // The false here, against true in the CIDR branch, is the only flag that
                    // differs between the two RuleInputField calls; 48 is passed unchanged in
                    // both.
                    ComposeUiHelpers.RuleInputField(hint, false, validator, errorText, onAdd, composer, 48);
                    // Rows follow the input field in list order, and an empty list renders the
                    // field alone.
                    Iterator it = items.iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        Object next = it.next();
                        int nextIndex = index + 1;
                        // index goes negative only after the int wraps past Integer.MAX_VALUE
                        // items. ListUtils.throwIndexOverflow is then called, and throw null is
                        // reached only if that call returns.
                        if (index < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        String str = (String) next;
                        vector.VectorIcon createLanguageIcon = ComposeUiHelpers.createLanguageIcon();
                        boolean isLast = false;
                        // isLast is true only for the row whose index equals
                        // ListUtils.lastIndex(items), and it is handed to SettingsRow.
                        if (index == ListUtils.lastIndex(items)) {
                            isLast = true;
                        }
                        composer.T(-1633490746);
                        // The non-short-circuit | runs f on both onItemClick and str on every
                        // pass, even when the first call already returns true.
                        boolean itemChanged = composer.f(onItemClick) | composer.f(str);
                        Object itemCallback = composer.K();
                        if (itemChanged || itemCallback == empty) {
                            // Each row gets its own RuleItemAction holding that row's string, so a
                            // click hands the tapped entry to onItemClick.
                            itemCallback = new RuleItemAction(0, str, onItemClick);
                            composer.d0(itemCallback);
                        }
                        Function0 function0 = (Function0) itemCallback;
                        composer.p(false);
                        ComposeUiHelpers.SettingsRow(createLanguageIcon, str, isLast, function0, composer, 0);
                        index = nextIndex;
                    }
                    return unit;
                }
                // Taken when the skip test holds, so this call emits neither the field nor any
                // rows.
                composer.O();
                return unit;
            default:
                Composer composer2 = (Composer) arg1;
                // Compose the content unless the composer may skip this group.
                if ((((Number) arg2).intValue() & 3) != 2 || !composer2.B()) {
                    String hint2 = UiSupport.stringResource(R.string.custom_rules_cidrs_hint, composer2);
                    composer2.T(5004770);
                    Object validatorRef2 = composer2.K();
                    if (validatorRef2 == empty) {
                        // Follows the same pattern as the domain branch, but uses
                        // isValidIpv4OrCidr and a final argument of 1 instead of 0.
                        validatorRef2 = new MultiCallback(1, NetworkValidator.INSTANCE, NetworkValidator.class, "isValidIpv4OrCidr", "isValidIpv4OrCidr(Ljava/lang/String;)Z", 0, 1);
                        composer2.d0(validatorRef2);
                    }
                    reflect.FunctionHandle validatorHandle2 = (reflect.FunctionHandle) validatorRef2;
                    composer2.p(false);
                    Callback1 validator2 = (Callback1) validatorHandle2;
                    String errorText2 = UiSupport.stringResource(R.string.custom_rules_cidr_invalid, composer2);
                    composer2.T(5004770);
                    boolean onChangeChanged2 = composer2.f(onChange);
                    Object addCallback2 = composer2.K();
                    if (onChangeChanged2 || addCallback2 == empty) {
                        addCallback2 = new TextTransformCallback(onChange, 1);
                        composer2.d0(addCallback2);
                    }
                    Callback1 onAdd2 = (Callback1) addCallback2;
                    composer2.p(false);
                    ComposeUiHelpers.RuleInputField(hint2, true, validator2, errorText2, onAdd2, composer2, 48);
                    Iterator it2 = items.iterator();
                    int index2 = 0;
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        int nextIndex2 = index2 + 1;
                        if (index2 < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        String str2 = (String) next2;
                        // The "Filled.Tag" icon is built once and cached.
                        vector.VectorIcon tagIcon = rules.CustomRulesUi.tagIcon;
                        if (tagIcon == null) {
                            // The builder is given 24.0 for all four dimensions, and the path is
                            // filled with a solid black brush.
                            vector.VectorIconBuilder iconBuilder = new vector.VectorIconBuilder("Filled.Tag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int defaultFill = vector.FillTypes.DEFAULT;
                            paint.SolidBrush brush = new paint.SolidBrush(paint.Colors.BLACK);
                            vector.PathCommands path = new vector.PathCommands(0);
                            // The first subpath starts at (20,10) and moves in steps of 2 and 4
                            // units before closing. For example, lineTo(16,4) followed by a
                            // horizontal move of -2 lands on (14,4).
                            path.moveTo(20.0f, 10.0f);
                            path.lineTo(20.0f, 8.0f);
                            path.horizontalLineBy(-4.0f);
                            path.lineTo(16.0f, 4.0f);
                            path.horizontalLineBy(-2.0f);
                            path.verticalLineBy(4.0f);
                            path.horizontalLineBy(-4.0f);
                            path.lineTo(10.0f, 4.0f);
                            path.lineTo(8.0f, 4.0f);
                            path.verticalLineBy(4.0f);
                            path.lineTo(4.0f, 8.0f);
                            path.verticalLineBy(2.0f);
                            path.horizontalLineBy(4.0f);
                            path.verticalLineBy(4.0f);
                            path.lineTo(4.0f, 14.0f);
                            path.verticalLineBy(2.0f);
                            path.horizontalLineBy(4.0f);
                            path.verticalLineBy(4.0f);
                            path.horizontalLineBy(2.0f);
                            path.verticalLineBy(-4.0f);
                            path.horizontalLineBy(4.0f);
                            path.verticalLineBy(4.0f);
                            path.horizontalLineBy(2.0f);
                            path.verticalLineBy(-4.0f);
                            path.horizontalLineBy(4.0f);
                            path.verticalLineBy(-2.0f);
                            path.horizontalLineBy(-4.0f);
                            path.verticalLineBy(-4.0f);
                            path.horizontalLineBy(4.0f);
                            path.close();
                            // The second subpath traces the square (14,14), (10,14), (10,10),
                            // (14,10) and closes back at its start.
                            path.moveTo(14.0f, 14.0f);
                            path.horizontalLineBy(-4.0f);
                            path.verticalLineBy(-4.0f);
                            path.horizontalLineBy(4.0f);
                            path.verticalLineBy(4.0f);
                            path.close();
                            vector.VectorIconBuilder.addPath(iconBuilder, path.nodes, brush);
                            tagIcon = iconBuilder.build();
                            rules.CustomRulesUi.tagIcon = tagIcon;
                        }
                        boolean isLast2 = false;
                        if (index2 == ListUtils.lastIndex(items)) {
                            isLast2 = true;
                        }
                        composer2.T(-1633490746);
                        boolean itemChanged2 = composer2.f(onItemClick) | composer2.f(str2);
                        Object itemCallback2 = composer2.K();
                        if (itemChanged2 || itemCallback2 == empty) {
                            itemCallback2 = new RuleItemAction(1, str2, onItemClick);
                            composer2.d0(itemCallback2);
                        }
                        Function0 function02 = (Function0) itemCallback2;
                        composer2.p(false);
                        // Unlike the domain branch, which calls createLanguageIcon() for each row,
                        // every row here shares the one cached tag icon.
                        ComposeUiHelpers.SettingsRow(tagIcon, str2, isLast2, function02, composer2, 0);
                        index2 = nextIndex2;
                    }
                    return unit;
                }
                composer2.O();
                return unit;
        }
    }
}
