/*
 * Runs a stored tb.a action once per invoke call, through a fresh copy of itself. invoke casts its
 * two arguments and asks h for a new instance with the same action and kind. It runs that copy's j
 * with fb.o_2.a and returns fb.o_2.a, whatever j returns. j passes its argument to v1_2.S before
 * calling the action.
 */
package app.navigation2;

import com.google.android.gms.internal.play_billing.v1_2;

public final class InvokeOnceEffect extends mb.i implements tb.e_2 {
    /**
     * Picks a switch branch in h, invoke and j. Every branch in invoke and j does the same work,
     * so the value only matters for what h copies.
     */
    public final int kind;
    public final tb.a action;

    public InvokeOnceEffect(tb.a action, kb.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.action = action;
    }

    /**
     * Kinds 0, 1 and 2 are copied unchanged and every other value becomes 3. For example, a kind
     * of 7 or -1 yields a copy with kind 3, which behaves the same.
     */
    @Override
    public final kb.c_2 h(Object value, kb.c_2 continuation) {
        switch (this.kind) {
            case 0:
                return new InvokeOnceEffect(this.action, continuation, 0);
            case 1:
                return new InvokeOnceEffect(this.action, continuation, 1);
            case 2:
                return new InvokeOnceEffect(this.action, continuation, 2);
            default:
                return new InvokeOnceEffect(this.action, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int kind = this.kind;
        cc.z_2 scope = (cc.z_2) scopeArg;
        kb.c_2 continuation = (kb.c_2) continuationArg;
        switch (kind) {
            case 0: {
                InvokeOnceEffect effect = (InvokeOnceEffect) h(scope, continuation);
                fb.o_2 unit = fb.o_2.a;
                effect.j(unit);
                return unit;
            }
            case 1: {
                InvokeOnceEffect effect = (InvokeOnceEffect) h(scope, continuation);
                fb.o_2 unit = fb.o_2.a;
                effect.j(unit);
                return unit;
            }
            case 2: {
                InvokeOnceEffect effect = (InvokeOnceEffect) h(scope, continuation);
                fb.o_2 unit = fb.o_2.a;
                effect.j(unit);
                return unit;
            }
            default: {
                InvokeOnceEffect effect = (InvokeOnceEffect) h(scope, continuation);
                fb.o_2 unit = fb.o_2.a;
                effect.j(unit);
                return unit;
            }
        }
    }

    /**
     * The action runs after v1_2.S(result), so if that call throws, the action is skipped and
     * nothing is returned.
     */
    @Override
    public final Object j(Object result) {
        switch (this.kind) {
            case 0:
                v1_2.S(result);
                this.action.invoke();
                return fb.o_2.a;
            case 1:
                v1_2.S(result);
                this.action.invoke();
                return fb.o_2.a;
            case 2:
                v1_2.S(result);
                this.action.invoke();
                return fb.o_2.a;
            default:
                v1_2.S(result);
                this.action.invoke();
                return fb.o_2.a;
        }
    }
}
