package n0;

public abstract class e0_2 {
    /**
     * Despite its name, this field holds the table sized by q_2.values(); each ordinal maps to a
     * 1-based case number, and an unset entry stays 0.
     */
    public static final int[] $SwitchMap$n0$g0_2;

    static {
        int[] is = new int[g0_2.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] is1 = new int[q_2.values().length];
        try {
            is1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$n0$g0_2 = is1;
    }
}
