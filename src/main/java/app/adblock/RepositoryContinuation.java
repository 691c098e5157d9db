/*
 * Continuation frame for a suspended AdblockRepository.populateTrie call that keeps the resumed
 * result and a pending FilterRules value between suspensions.
 */
package app.adblock;

import app.vpn.FilterRules;
import coroutines.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    /**
     * Holds the FilterRules value kept across a suspension.
     */
    public FilterRules pendingList;
    public final AdblockRepository repository;

    public RepositoryContinuation(AdblockRepository r, ContinuationImpl continuation) {
        super(continuation);
        this.repository = r;
    }

    @Override
    public final Object resume(Object result) {
        this.result = result;
        // The top bit of state is set on resume, and populateTrie is re-entered with this frame to
        // continue.
        this.state |= Integer.MIN_VALUE;
        return this.repository.populateTrie(null, this);
    }
}
