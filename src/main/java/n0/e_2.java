package n0;

public final class e_2 extends mb.c_2 {
    public l_2 i;
    public Object j;
    public int l;
    public final l_2 k;

    public e_2(l_2 l_, mb.c_2 c_) {
        super(c_);
        k = l_;
    }

    @Override
    public final Object j(Object j) {
        this.j = j;
        // The sign bit of l is set on every call; lower bits stay.
        l |= 0x80000000;
        return k.b(null, null, this);
    }
}
