/*
 * Runnable that either runs a callback inline or forwards it to the owning stack's post, depending
 * on kind.
 */
package app.vpn;

public final class DeferredTask implements Runnable {
    public final LwipStack owner;
    public final kotlin.jvm.functions.Function0<?> action;
    public final int kind;

    public DeferredTask(LwipStack stack, kotlin.jvm.functions.Function0<?> cb, int flag) {
        this.owner = stack;
        this.action = cb;
        this.kind = flag;
    }

    @Override
    public final void run() {
        int id = kind;
        if (id == 0) {
            final LwipStack stack = owner;
            final kotlin.jvm.functions.Function0<?> cb = action;
            // Kind 0 silently skips the callback once the stack's running flag is false.
            if (stack.running) cb.invoke();
        } else if (id == 1) {
            final LwipStack stack = owner;
            // Kind 1 and any other value behave the same, posting the callback instead of invoking
            // it here.
            stack.post(action);
        } else {
            final LwipStack stack = owner;
            stack.post(action);
        }
    }
}
