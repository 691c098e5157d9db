/*
 * Runs one of two bodies chosen by mode. Mode 0 ends a failed checkout on a MainActivity: it
 * clears the loading flag and the pending checkout, then either hands the error to a new
 * AppCoroutine or shows it in a toast. Mode 1 routes to a target screen through a q4.b0_2 and then
 * runs a callback. invoke and h make a copy bound to a fresh continuation before running j, while
 * run calls j on this instance directly.
 */
package app.main;

import android.widget.Toast;

import androidx.lifecycle.p0_2;

import app.actions.AppCoroutine;
import api.ApiException;
import app.navigation2.MainScreenKt;

import com.google.android.gms.internal.play_billing.v1_2;
import com.sylaren.android.MainActivity;


public final class CheckoutNavigator extends mb.i implements tb.e_2 {
    /**
     * Fixed by the constructor used: 0 from the activity and error constructors, 1 from the target
     * and callbacks constructor; h keeps it when copying.
     */
    public final int mode;
    /**
     * L$0, L$1 and L$2 change type with mode: the activity, the ApiException and the extra string
     * in mode 0; the onPlans callback, the q4.b0_2 and the onDone callback in mode 1.
     */
    public final Object L$0;
    public final boolean fromCheckout;
    public final Object L$1;
    public final String target;
    public final Object L$2;

    /**
     * Mode 0 layout; completion is null when the object comes from the shorter constructor.
     */
    public CheckoutNavigator(MainActivity activity, boolean fromCheckout, ApiException error, String target, String extra, kb.c_2 completion) {
        super(2, completion);
        this.mode = 0;
        this.L$0 = activity;
        this.fromCheckout = fromCheckout;
        this.L$1 = error;
        this.target = target;
        this.L$2 = extra;
    }

    /** Mode 0 as CheckoutFlow builds it, outside a coroutine of its own. */
    public CheckoutNavigator(MainActivity activity, boolean fromCheckout, ApiException error, String target, String extra) {
        this(activity, fromCheckout, error, target, extra, null);
    }

    /** Runs the body once, on the caller's thread (CheckoutFlow calls it on the main dispatcher). */
    public final Object run() {
        return j(fb.o_2.a);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        cc.z_2 coroutineScope = (cc.z_2) obj;
        kb.c_2 continuation = (kb.c_2) obj2;
        // Both modes run j on a copy from h; mode 0 returns j's result, which can be the value
        // from cc.c0_2.q, while mode 1 drops it and returns the unit value.
        switch (mode) {
            case 0:
                return ((CheckoutNavigator) h(coroutineScope, continuation)).j(fb.o_2.a);
            default:
                {
                    CheckoutNavigator navigator = (CheckoutNavigator) h(coroutineScope, continuation);
                    fb.o_2 unit = fb.o_2.a;
                    navigator.j(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object j(Object result) {
        int mode = this.mode;
        Object third = this.L$2;
        boolean fromCheckout = this.fromCheckout;
        Object unit = fb.o_2.a;
        Object second = this.L$1;
        Object first = this.L$0;
        switch (mode) {
            case 0:
                {
                    ApiException error = (ApiException) second;
                    v1_2.S(result);
                    MainActivity activity = (MainActivity) first;
                    // These two resets come first, so they happen on both the hand-over path and
                    // the toast path.
                    activity.setCheckoutLoading(false);
                    activity.setPendingCheckout(null);
                    // A 403 mentioning Google hands the checkout over to a new coroutine
                    if (fromCheckout && error.statusCode == 403) {
                        String message = error.getMessage();
                        // The hand-over needs fromCheckout, status 403 and a non-null message; a
                        // 403 whose message is null falls through to the toast and shows "Checkout
                        // failed".
                        if (message != null && bc.g_2.q0(message, "Google", false)) {
                            androidx.lifecycle.p_2 lifecycleScope = p0_2.h(activity);
                            String extra = (String) third;
                            String target = this.target;
                            // Returns what cc.c0_2.q returns and skips the toast; the AppCoroutine
                            // gets the same target, extra and error.
                            return cc.c0_2.q(lifecycleScope, null, new AppCoroutine(activity, target, extra, error, null, 2), 3);
                        }
                    }
                    String message = error.getMessage();
                    // A null message is replaced by "Checkout failed".
                    Toast.makeText(activity, message == null ? "Checkout failed" : message, Toast.LENGTH_LONG).show();
                    return unit;
                }
            default:
                {
                    q4.b0_2 nav = (q4.b0_2) second;
                    v1_2.S(result);
                    String str = this.target;
                    // A null target skips every step, onDone included, and only the unit value is
                    // returned.
                    if (str != null) {
                        // "plans" runs onPlans whatever fromCheckout is, and no navigation
                        // happens.
                        if (str.equals("plans")) {
                            ((tb.a) first).invoke();
                        } else if (fromCheckout) {
                            // Reached only when fromCheckout is true; for a target such as
                            // "servers" with fromCheckout false, nothing navigates and only onDone
                            // runs.
                            switch (str) {
                                case "account":
                                    MainScreenKt.navigateIfResumed(nav, str);
                                    break;
                                case "home":
                                    MainScreenKt.navigateIfResumed(nav, str);
                                    break;
                                case "settings":
                                    MainScreenKt.navigateIfResumed(nav, str);
                                    break;
                                case "servers":
                                    MainScreenKt.navigateIfResumed(nav, str);
                                    break;
                                // Any other route, for example "billing", first navigates to
                                // "settings" and then passes the raw target to q4.b0_2.m with null
                                // and 6.
                                default:
                                    MainScreenKt.navigateIfResumed(nav, "settings");
                                    q4.b0_2.m(nav, str, null, 6);
                                    break;
                            }
                        }
                        ((tb.a) third).invoke();
                    }
                    return unit;
                }
        }
    }

    @Override
    public final kb.c_2 h(Object obj, kb.c_2 continuation) {
        // Rebuilds with the constructor of the same mode, so the three slots keep their roles;
        // only the continuation changes.
        switch (mode) {
            case 0:
                {
                    MainActivity activity = (MainActivity) this.L$0;
                    ApiException error = (ApiException) this.L$1;
                    String extra = (String) this.L$2;
                    return new CheckoutNavigator(activity, this.fromCheckout, error, this.target, extra, continuation);
                }
            default:
                {
                    tb.a onPlans = (tb.a) this.L$0;
                    q4.b0_2 nav = (q4.b0_2) this.L$1;
                    tb.a onDone = (tb.a) this.L$2;
                    return new CheckoutNavigator(this.target, onPlans, this.fromCheckout, nav, onDone, continuation);
                }
        }
    }

    /**
     * Mode 1 layout: target and fromCheckout share fields with mode 0, while the callbacks and the
     * q4.b0_2 take the L$ slots.
     */
    public CheckoutNavigator(String target, tb.a onPlans, boolean fromCheckout, q4.b0_2 nav, tb.a onDone, kb.c_2 completion) {
        super(2, completion);
        this.mode = 1;
        this.target = target;
        this.L$0 = onPlans;
        this.fromCheckout = fromCheckout;
        this.L$1 = nav;
        this.L$2 = onDone;
    }
}
