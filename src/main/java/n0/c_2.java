package n0;

public final class c_2 extends mb.c_2 {
    public Object i;
    public int j;

    @Override
    public final Object j(Object i) {
        this.i = i;
        // The sign bit of j is set on every call; lower bits stay.
        j |= 0x80000000;
        return androidx.compose.material3.internal.a.a(null, null, this);
    }

    public c_2(kb.c_2 c_) {
        super(c_);
    }
}
