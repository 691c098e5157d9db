/*
 * Reports a failure to a MainActivity in one of two ways set by mode: mode 0 marks the VPN as no
 * longer requested, sets the connection state to DISCONNECTED and shows the toast_connect_failed
 * string; the other mode clears checkout loading and the pending checkout and toasts the error
 * message. invoke builds a copy through create and h before running j, while run executes j on
 * this instance.
 */
package app.main;

import android.widget.Toast;

import com.google.android.gms.internal.play_billing.v1_2;
import com.sylaren.R;
import com.sylaren.android.MainActivity;

import app.ui.bandwidth.ConnectionState;


public final class ConnectErrorHandler extends mb.i implements tb.e_2 {
    /**
     * Any value other than 0 selects the checkout body, and h rebuilds such an object with 1, so a
     * mode of 5 becomes 1 on the copy.
     */
    public final int mode;
    public final MainActivity activity;
    public final Exception error;

    public ConnectErrorHandler(MainActivity mainActivity, Exception exc, kb.c_2 continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = mainActivity;
        this.error = exc;
    }

    /** The handler as CheckoutFlow builds it, outside a coroutine of its own. */
    public ConnectErrorHandler(MainActivity mainActivity, Exception exc, int mode) {
        this(mainActivity, exc, null, mode);
    }

    /** Runs the body once, on the caller's thread. */
    public final Object run() {
        return j(fb.o_2.a);
    }

    @Override
    public final kb.c_2 h(Object obj, kb.c_2 continuation) {
        switch (mode) {
            case 0:
                {
                    return new ConnectErrorHandler(this.activity, this.error, continuation, 0);
                }
            default:
                {
                    return new ConnectErrorHandler(this.activity, this.error, continuation, 1);
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        cc.z_2 coroutineScope = (cc.z_2) obj;
        kb.c_2 continuation = (kb.c_2) obj2;
        // Both branches behave alike: the copy's j result is dropped and the unit value is
        // returned.
        switch (mode) {
            case 0:
                {
                    ConnectErrorHandler handler = (ConnectErrorHandler) create(coroutineScope, continuation);
                    fb.o_2 unit = fb.o_2.a;
                    handler.j(unit);
                    return unit;
                }
            default:
                {
                    ConnectErrorHandler handler = (ConnectErrorHandler) create(coroutineScope, continuation);
                    fb.o_2 unit = fb.o_2.a;
                    handler.j(unit);
                    return unit;
                }
        }
    }

    /**
     * Only forwards to h; invoke uses it to get the copy bound to the given continuation.
     */
    private kb.c_2 create(Object obj, kb.c_2 continuation) {
        return h(obj, continuation);
    }

    @Override
    public final Object j(Object result) {
        int mode = this.mode;
        fb.o_2 unit = fb.o_2.a;
        Throwable error = this.error;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    v1_2.S(result);
                    // The flag and state are reset before the toast, so the activity is already
                    // DISCONNECTED when the message appears.
                    activity.setVpnRequested(false);
                    activity.setConnectionState(ConnectionState.DISCONNECTED);
                    String message = error.getMessage();
                    // A null message is replaced before formatting, so the toast_connect_failed
                    // argument is never null; a message such as "timeout" passes through
                    // unchanged.
                    if (message == null) {
                        message = "";
                    }
                    Toast.makeText(activity, activity.getString(R.string.toast_connect_failed, message), Toast.LENGTH_LONG).show();
                    return unit;
                }
            default:
                {
                    v1_2.S(result);
                    // Same resets and toast as the toast path of CheckoutNavigator's mode 0,
                    // without its 403 check.
                    activity.setCheckoutLoading(false);
                    activity.setPendingCheckout(null);
                    String message = error.getMessage();
                    Toast.makeText(activity, message == null ? "Checkout failed" : message, Toast.LENGTH_LONG).show();
                    return unit;
                }
        }
    }
}
