/*
 * Holds the saved state of a suspended sign-in; resuming through j stores the value and re-enters
 * the owner's signIn, passing this same object back.
 */
package coroutine.state;

public final class SignInContinuation extends mb.c_2 {
    public final SignInFlow owner;
    public int resultState;
    public Object result;

    public SignInContinuation(SignInFlow owner, mb.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // marks the continuation as resumed before re-entering the suspending call
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.signIn(null, this);
    }
}
