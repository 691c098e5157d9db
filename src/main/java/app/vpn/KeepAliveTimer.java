/*
 * Keeps one repeating DispatchAction(this, 3) scheduled on the stack. The constructor starts it
 * with 300000 as both delay and period, schedulePolling swaps it for a 1000 cadence, and stop
 * cancels it for good.
 */
package app.vpn;

import app.iterators.DispatchAction;
import java.util.concurrent.ScheduledFuture;

public final class KeepAliveTimer {
    public final LwipStack scheduler;
    public final TcpTimeoutAction tickAction;
    public ScheduledFuture task;
    public boolean active;
    public boolean stopped;

    public KeepAliveTimer(LwipStack loop, TcpTimeoutAction action) {
        this.scheduler = loop;
        this.tickAction = action;
        task = loop.scheduleAtFixedRate(300000L, 300000L, new DispatchAction(this, 3));
    }

    public final void stop() {
        // The stopped flag makes stop idempotent and blocks any later rescheduling.
        if (stopped) return;
        stopped = true;
        ScheduledFuture f = task;
        // cancel(false) lets a tick that is already running finish instead of interrupting it.
        if (f != null) f.cancel(false);
        task = null;
    }

    public final void schedulePolling() {
        if (stopped) return;
        ScheduledFuture f = task;
        // Cancelling first ensures only one schedule is live at a time.
        if (f != null) f.cancel(false);
        DispatchAction scheduled = new DispatchAction(this, 3);
        task = scheduler.scheduleAtFixedRate(1000L, 1000L, scheduled);
    }
}
