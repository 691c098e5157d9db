/*
 * Renders one name/value row as a Function2. Kind 0 calls DetailRows.detailRow with
 * ChangedFlags.update(49), and every other kind calls SideSheetHelper.statRow with
 * ChangedFlags.update(1).
 */
package app.actions;

import base.Unit;
import details.DetailRows;
import functions.Function2;
import runtime.ChangedFlags;
import runtime.Composer;
import app.sidepanel.SideSheetHelper;

public final class RenderLambda implements Function2 {
    public final int kind;
    public final String name;
    public final String value;

    public RenderLambda(int i, int kind, String name, String value) {
        this.kind = kind;
        this.name = name;
        this.value = value;
    }

    @Override // functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Both branches pass name before value and send fixed flags instead of the incoming
        // changed value.
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) changed).intValue();
                int flags = ChangedFlags.update(49);
                DetailRows.detailRow(this.name, this.value, composer2, flags);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                ((Number) changed).intValue();
                int flags2 = ChangedFlags.update(1);
                SideSheetHelper.statRow(this.name, this.value, composer3, flags2);
                return Unit.INSTANCE;
        }
    }
}
