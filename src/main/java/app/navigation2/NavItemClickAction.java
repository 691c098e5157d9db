package app.navigation2;

/**
 * Passes the captured item to onClick. Both kind branches do the same thing, so kind does not
 * change the result.
 */
public final class NavItemClickAction implements tb.a {
    public final int kind;
    public final tb.c_2 onClick;
    public final NavItem item;

    public NavItemClickAction(tb.c_2 onClick, NavItem item, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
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
