/*
 * Holds a single tb.e_2 reference, given at construction, and nothing else.
 */
package ui.animation;

public final class ScrollStateHolder {
    public final tb.e_2 scope;

    public ScrollStateHolder(tb.e_2 scope) {
        this.scope = scope;
    }
}
