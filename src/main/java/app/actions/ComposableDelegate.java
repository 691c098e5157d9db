/*
 * Replays one of four row or section composables from three captured values and one boolean, as a
 * Function2 over a Composer and an Integer that returns Unit. Each constructor fixes classId and
 * spreads its arguments over first, second and third, and invoke casts them back in the matching
 * branch: 0 for SettingsRow, 1 for SwitchRow, 2 for ExpandableSection, and 3, through default, for
 * SideSheetHelper.countryItem. Every branch passes flags built from updateChangedFlags(1); the
 * changed value given to the constructors is not stored.
 */
package app.actions;

import app.util.ComposeUiHelpers;

import base.Function;
import base.Unit;

import com.sylaren.android.data.model.Country;

import app.sidepanel.SideSheetHelper;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;

import icons.IconImage;

import modifier.Modifier;

import runtime.Composer;
import runtime.ComposerFlags;

import sections.Sections;

import toggles.ToggleRows;

import servers.PingState;

public final class ComposableDelegate implements Function2 {
    public final Object first;
    public final Function second;
    public final Object third;
    public final int classId;
    /**
     * Passed unchanged as the boolean argument of whichever composable the branch calls.
     */
    public final boolean flag;

    /**
     * classId 3 has no case label, so its country row is drawn by the default branch.
     */
    public ComposableDelegate(Country country, boolean z, PingState spacing, Function0 function0, int changed) {
        this.classId = 3;
        this.first = country;
        this.flag = z;
        this.third = spacing;
        this.second = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (this.classId) {
            case 0: {
                Object obj3 = this.first;
                String str = (String) this.third;
                boolean z = this.flag;
                Function0 function0 = (Function0) this.second;
                // Only dereferences the Integer, throwing NullPointerException when it is null.
                num.getClass();
                int changedBits = ComposerFlags.updateChangedFlags(1);
                ComposeUiHelpers.SettingsRow((IconImage) obj3, str, z, function0, composer, changedBits);
                break;
            }
            case 1: {
                String title = (String) this.third;
                String description = (String) this.first;
                boolean isChecked = this.flag;
                Function1 onToggle = (Function1) this.second;
                num.getClass();
                int changedBits = ComposerFlags.updateChangedFlags(1);
                ToggleRows.SwitchRow(title, description, isChecked, onToggle, composer, changedBits);
                break;
            }
            case 2: {
                boolean z = this.flag;
                Function3 content = (Function3) this.first;
                Function0 function0 = (Function0) this.second;
                Modifier modifier = (Modifier) this.third;
                num.getClass();
                int changedBits = ComposerFlags.updateChangedFlags(1);
                Sections.ExpandableSection(z, content, function0, modifier, composer, changedBits);
                break;
            }
            default: {
                Country country = (Country) this.first;
                PingState currentCountry = (PingState) this.third;
                Function0 onCountrySelected = (Function0) this.second;
                num.getClass();
                int changedBits = ComposerFlags.updateChangedFlags(1);
                // The stored callback is cast to kotlin.jvm.functions.Function0 here, so it must
                // also implement that type or the cast throws ClassCastException.
                SideSheetHelper.countryItem(country, this.flag, currentCountry, (kotlin.jvm.functions.Function0) onCountrySelected, composer, changedBits);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores title in third and description in first; case 1 reads them back from those same
     * slots, so both must change together.
     */
    public ComposableDelegate(String title, String description, boolean z, Function1 onToggle, int changed) {
        this.classId = 1;
        this.third = title;
        this.first = description;
        this.flag = z;
        this.second = onToggle;
    }

    public ComposableDelegate(IconImage icon, String str, boolean z, Function0 function0, int changed) {
        this.classId = 0;
        this.first = icon;
        this.third = str;
        this.flag = z;
        this.second = function0;
    }

    /**
     * content goes into first and the modifier into third, the slots that case 2 casts to
     * Function3 and Modifier.
     */
    public ComposableDelegate(boolean z, Function3 content, Function0 function0, Modifier modifier, int changed) {
        this.classId = 2;
        this.flag = z;
        this.first = content;
        this.second = function0;
        this.third = modifier;
    }
}
