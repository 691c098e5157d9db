/*
 * Builds one shared table when the class loads, holding an identity entry for srgb plus
 * srgb-to-bt709 and bt709-to-srgb transforms, each passed to map.i under a packed pair key.
 */
package app.colorspace;

import app.colorspace.c_2;
import app.colorspace.d_2;
import app.colorspace.e_2;
import p.t_2;

public abstract class ColorTransforms {

    public static final t_2 transforms;
    
    // Keys hold the source id in the low six bits and the destination id above them.
    static {
        c_2 srgb = d_2.c;
        int srgbId = srgb.c;

        c_2 bt709 = d_2.t;
        int bt709Id = bt709.c;

        e_2 srgbIdentity = new e_2(srgb, srgb, 1);
        // Six-bit packing keeps keys distinct only while ids stay below 64; for ids 2 and 5 the
        // key is 2 | (5 << 6) = 322.
        int identityKey = srgbId | (srgbId << 6);

        // Mode 0 means no white-point scale is applied.
        ColorTransform srgbToBt709 = new ColorTransform(srgb, bt709, 0);
        int srgb709Key = srgbId | (bt709Id << 6);

        ColorTransform bt709ToSrgb = new ColorTransform(bt709, srgb, 0);
        int bt709SrgbKey = bt709Id | (srgbId << 6);

        t_2 map = new t_2();
        map.i(identityKey, srgbIdentity);
        map.i(srgb709Key, srgbToBt709);
        map.i(bt709SrgbKey, bt709ToSrgb);
        transforms = map;
    }
}
