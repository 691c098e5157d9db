/*
 * Zero-argument action whose behavior depends on kind. It can return the target unchanged, call
 * reportFullyDrawn on it, create a VpnConnector for the application object, or advance a
 * KeepAliveTimer.
 */
package app.iterators;

import com.sylaren.android.LiberoApp;

import app.vpn.KeepAliveTimer;
import app.vpn.control.VpnConnector;

import c.k_2;

public final class DispatchAction implements tb.a {
    public final Object target;
    public final int kind;

    public DispatchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int type = kind;
        Object value = target;
        switch (type) {
            case 0:
                // The target itself is the result, typed as Object.
                return value;
            case 1:
                ((k_2) value).reportFullyDrawn();
                return null;
            case 2:
                LiberoApp app = (LiberoApp) value;
                return new VpnConnector(app);
            default:
                KeepAliveTimer timer = (KeepAliveTimer) value;
                // A stopped timer does nothing. An active timer is only marked inactive. An
                // inactive timer is stopped and then runs its tickAction. For example, a timer
                // with active set true skips its first call and ticks on the second, unless
                // something sets active again in between.
                if (!timer.stopped) {
                    if (!timer.active) {
                        timer.stop();
                        timer.tickAction.invoke();
                    } else {
                        timer.active = false;
                    }
                }
                return fb.o_2.a;
        }
    }
}
