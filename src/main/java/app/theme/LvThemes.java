package app.theme;

import paint.q_2;

import p0.g2_2;

public abstract class LvThemes {
    public static final g2_2 LocalLvColors;

    public static final LvColors defaultColors() {
        // Returns a new instance on each call. The 31 values follow constructor order and end with
        // background and card, which get the same value.
        return new LvColors(q_2.d(4294506239L), q_2.d(4294045182L), q_2.d(4293189371L), q_2.d(4290094582L), q_2.d(4287329520L), q_2.d(4285222888L), q_2.d(4284170212L), q_2.d(4283052740L), q_2.d(4294638332L), q_2.d(4294309369L), q_2.d(4293848820L), q_2.d(4293190893L), q_2.d(4291217108L), q_2.d(4288322224L), q_2.d(4285295751L), q_2.d(4283124582L), q_2.d(4281282378L), q_2.d(4280229686L), q_2.d(4279505959L), q_2.d(4278913818L), q_2.d(4279286145L), q_2.d(4291951333L), q_2.d(4294286859L), q_2.d(4294898631L), q_2.d(4293870660L), q_2.d(4294894306L), q_2.d(4282090230L), q_2.d(4283516389L), q_2.d(4286069484L), q_2.d(4294967295L), q_2.d(4294967295L));
    }

    static {
        // LocalLvColors is created once, when the class initializes.
        ColorListProvider provider = new ColorListProvider(0);
        LocalLvColors = new g2_2(provider);
    }
}
