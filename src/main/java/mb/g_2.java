/*
 * Constructor rejects a non-null c_ whose context is not kb.i.f; g always returns that context.
 */
package mb;

public abstract class g_2 extends a {
    public g_2(kb.c_2 c_) {
        super(c_);
        if (c_ != null && c_.g() != kb.i.f) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final kb.h_2 g() {
        return kb.i.f;
    }
}
