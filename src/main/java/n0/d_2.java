package n0;

public final class d_2 extends mb.c_2 {
    public fc.n_2 i;
    public Object j;
    public Object k;
    public int m;
    public final fc.n_2 l;

    public d_2(fc.n_2 n_, kb.c_2 c_) {
        super(c_);
        l = n_;
    }

    @Override
    public final Object j(Object k) {
        this.k = k;
        // The sign bit of m is set on every call; lower bits stay.
        m |= 0x80000000;
        return l.a(null, this);
    }
}
