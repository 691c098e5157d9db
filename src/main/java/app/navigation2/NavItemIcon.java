/*
 * Draws the icon for one NavItem. It picks the selected or unselected icon from the stored flag
 * and passes the label as the second argument to v0_2.b.
 */
package app.navigation2;

import m0.v0_2;

public final class NavItemIcon implements tb.e_2 {
    /**
     * Both branches of invoke are identical, so kind does not change what is drawn.
     */
    public final int kind;
    public final boolean selected;
    public final NavItem item;
    public final String label;

    public NavItemIcon(boolean selected, NavItem item, String label, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.item = item;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                p0.p_2 composer = (p0.p_2) composerArg;
                // Example: a changed value of 6 gives 6 & 3 == 2; if composer.B() is also true,
                // the branch calls composer.O() and draws nothing. A value of 7 gives 3 and always
                // draws.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                    return fb.o_2.a;
                }
                v0_2.b(this.selected ? this.item.selectedIcon : this.item.unselectedIcon, this.label, null, 0L, composer, 0, 12);
                return fb.o_2.a;
            }
            default: {
                p0.p_2 composer = (p0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                    return fb.o_2.a;
                }
                v0_2.b(this.selected ? this.item.selectedIcon : this.item.unselectedIcon, this.label, null, 0L, composer, 0, 12);
                return fb.o_2.a;
            }
        }
    }
}
