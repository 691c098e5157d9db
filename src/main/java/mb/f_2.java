/*
 * Static f2_2 holders: one mutable, one constant built from three nulls.
 */
package mb;

import m.f2_2;

public abstract class f_2 {
    public static f2_2 b;
    public static final f2_2 a = new f2_2(null, null, null);
}
