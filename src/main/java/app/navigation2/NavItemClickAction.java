/*
 * Wraps a click handler and a NavItem so that the handler can be called with that item through a
 * no-argument invoke.
 */
package app.navigation2;

public final class NavItemClickAction implements tb.a {
    /**
     * Both branches of invoke do the same thing, so kind has no effect on behavior.
     */
    public final int kind;
    public final tb.c_2 onClick;
    public final NavItem item;

    public NavItemClickAction(tb.c_2 onClick, NavItem item, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
    }

    /** For Kotlin callers, whose click handler is a plain function. */
    public NavItemClickAction(kotlin.jvm.functions.Function1<? super NavItem, kotlin.Unit> onClick, NavItem item, int kind) {
        // The adapter casts its argument to NavItem. invoke only ever passes the stored item, so
        // the cast holds.
        this((tb.c_2) value -> onClick.invoke((NavItem) value), item, kind);
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.item);
                return fb.o_2.a;
            default:
                this.onClick.invoke(this.item);
                return fb.o_2.a;
        }
    }
}
