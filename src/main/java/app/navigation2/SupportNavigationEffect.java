/*
 * Performs a deferred navigation to a support ticket, then reports completion through onDone.
 * invoke makes a fresh copy via h and runs its j with fb.o_2.a. j does nothing when ticketId is
 * null. Otherwise it optionally opens settings, support and the ticket route in that order, then
 * calls onDone.
 */
package app.navigation2;

import com.google.android.gms.internal.play_billing.v1_2;

import app.parcel.b0_2;

public final class SupportNavigationEffect extends mb.i implements tb.e_2 {
    public final String ticketId;
    public final boolean withSettings;
    public final b0_2 navController;
    public final tb.a onDone;

    public SupportNavigationEffect(String ticketId, boolean withSettings, b0_2 navController, tb.a onDone, kb.c_2 continuation) {
        super(2, continuation);
        this.ticketId = ticketId;
        this.withSettings = withSettings;
        this.navController = navController;
        this.onDone = onDone;
    }

    @Override
    public final kb.c_2 h(Object value, kb.c_2 continuation) {
        return new SupportNavigationEffect(this.ticketId, this.withSettings, this.navController, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SupportNavigationEffect effect = (SupportNavigationEffect) h((cc.z_2) scope, (kb.c_2) continuation);
        fb.o_2 unit = fb.o_2.a;
        effect.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        v1_2.S(result);
        fb.o_2 unit = fb.o_2.a;
        String ticketId = this.ticketId;
        // A null ticketId returns before onDone, so the callback runs only when there is a ticket.
        if (ticketId == null) {
            return unit;
        }
        // Rebuild the settings -> support back stack before opening the ticket
        if (this.withSettings) {
            b0_2 navController = this.navController;
            MainScreenKt.navigateIfResumed(navController, "settings");
            b0_2.m(navController, "support", null, 6);
            // Example: ticketId "42" produces the route "support/42", which is requested after
            // settings and support.
            b0_2.m(navController, "support/".concat(ticketId), null, 6);
        }
        // This runs even when withSettings is false, in which case no navigation happens in this
        // method.
        this.onDone.invoke();
        return unit;
    }
}
