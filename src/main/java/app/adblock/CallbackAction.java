/*
 * Callback with two behaviours chosen by the constructor. Built with a DrawContext, it releases
 * that context and ignores any exception. Built without arguments, it copies a Boolean argument
 * into a ToggleHolder target.
 */
package app.adblock;

import app.error.DrawContext;

import functions.Callback1;

import lang.Unit;

import state.ToggleHolder;

public final class CallbackAction implements Callback1 {
    public final int kind;
    public Object target;

    /**
     * The target starts as null, and the callback does nothing until a ToggleHolder is assigned.
     */
    public CallbackAction() {
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                try {
                    ((DrawContext) this.target).release();
                } catch (Exception e) {
                    // failures while releasing are ignored
                }
                return Unit.INSTANCE;
            default:
                // The argument must be a Boolean, otherwise the cast throws.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ToggleHolder toggleHolder = (ToggleHolder) this.target;
                if (toggleHolder != null) {
                    toggleHolder.value = booleanValue;
                }
                return Unit.INSTANCE;
        }
    }

    public CallbackAction(DrawContext drawContext) {
        this.kind = 0;
        this.target = drawContext;
    }
}
