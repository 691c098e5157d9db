/*
 * Continuation frame for a suspended BillingManager.queryPurchases call that records the resumed
 * result and re-enters that method with itself.
 */
package app.adblock;

import app.billing.BillingManager;
import coroutines.ContinuationImpl;

public final class BypassRulesContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final BillingManager owner;

    public BypassRulesContinuation(BillingManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        // The top bit is set on resume before handing control back to queryPurchases.
        this.state |= Integer.MIN_VALUE;
        return this.owner.queryPurchases(null, this);
    }
}
