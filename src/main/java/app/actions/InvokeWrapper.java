/*
 * Wraps a Function0 so that invoking the wrapper calls it and returns Unit, discarding the wrapped
 * result.
 */
package app.actions;

import base.Unit;

import functions.Function0;

public final class InvokeWrapper implements Function0 {

    public final int classId;
    /**
     * Called once per invoke and never replaced, since the field is final.
     */
    public final Function0 wrapped;

    public InvokeWrapper(Function0 wrapped, int classId) {
        this.classId = classId;
        this.wrapped = wrapped;
    }

    @Override
    public final Object invoke() {
        // Every branch, default included, makes the same call, so any classId value, negative ones
        // too, gives identical behavior; a null wrapped throws NullPointerException here.
        switch (this.classId) {
            case 0:
                this.wrapped.invoke();
                break;
            case 1:
                this.wrapped.invoke();
                break;
            case 2:
                this.wrapped.invoke();
                break;
            case 3:
                this.wrapped.invoke();
                break;
            case 4:
                this.wrapped.invoke();
                break;
            case 5:
                this.wrapped.invoke();
                break;
            case 6:
                this.wrapped.invoke();
                break;
            case 7:
                this.wrapped.invoke();
                break;
            default:
                this.wrapped.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
