/*
 * Converts a packed color between two color spaces. convert unpacks four float components and maps
 * the first three through xyzSpace into an intermediate triple. It then multiplies that triple by
 * a per-channel white-point ratio when one exists, and hands the result, the fourth component and
 * inputSpace to outputSpace. The three-argument constructor builds the spaces with linearize and
 * gets the ratio from whitePointScale, which is null unless mode is 3. All fields are final, so a
 * transform is fixed once built.
 */
package app.colorspace;

import paint.v_2;
import app.colorspace.b_2;
import app.colorspace.c_2;
import app.colorspace.j_2;
import app.colorspace.q_2;
import app.colorspace.s_2;

public class ColorTransform {
    
    public final c_2 inputSpace;
    public final c_2 xyzSpace;
    public final c_2 outputSpace;
    public final float[] whitePointScale;
    
    public ColorTransform(c_2 input, c_2 xyz, c_2 output, float[] whitePoint) {
        inputSpace = input;
        xyzSpace = xyz;
        outputSpace = output;
        whitePointScale = whitePoint;
    }
    
    public ColorTransform(c_2 source, c_2 destination, int mode) {
        this(destination, linearize(source), linearize(destination), whitePointScale(source, destination, mode));
    }
    
    public long convert(long color) {
        float r = v_2.h(color);
        float g = v_2.g(color);
        float b = v_2.e(color);
        float a = v_2.d(color);
        
        // d returns two floats packed into one long: the high 32 bits carry the first and the low
        // 32 bits the second, and each is recovered with Float.intBitsToFloat.
        long xy = xyzSpace.d(r, g, b);
        float x = Float.intBitsToFloat((int) (xy >> 32));
        float y = Float.intBitsToFloat((int) (xy & 0xFFFFFFFFL));
        float z = xyzSpace.e(r, g, b);
        
        // A null scale means no white-point adjustment, which is what every mode other than 3
        // produces.
        if (whitePointScale != null) {
            x *= whitePointScale[0];
            y *= whitePointScale[1];
            z *= whitePointScale[2];
        }
        
        return outputSpace.f(x, y, z, a, inputSpace);
    }

    /**
     * A space whose b field matches b_2.a is replaced by j_2.a(space); any other space is used
     * unchanged.
     */
    private static c_2 linearize(c_2 space) {
        if (b_2.a(space.b, b_2.a)) {
            return j_2.a(space);
        } else {
            return space;
        }
    }

    // Only mode 3 between a space of model b_2.a and one of another model gets a per-channel scale.
    private static float[] whitePointScale(c_2 source, c_2 destination, int mode) {
        if (mode != 3) {
            return null;
        }
        
        q_2 whitePointSpace;
        boolean sourceIsModel = b_2.a(source.b, b_2.a);
        boolean destIsModel = b_2.a(destination.b, b_2.a);
        
        // The condition holds only when exactly one side has the model; if both or neither do, the
        // method falls through to null.
        if ((sourceIsModel && !destIsModel) || (!sourceIsModel && destIsModel)) {
            if (sourceIsModel) {
                whitePointSpace = (q_2) source;
            } else {
                whitePointSpace = (q_2) destination;
            }
            
            // Both arrays start as j_2.e and only the model side is swapped for the white point,
            // so the ratio is that white point over j_2.e, or j_2.e over the white point when the
            // destination is the model side.
            s_2 sourceWhitePoint = whitePointSpace.d;
            float[] sourceXYZ = j_2.e;
            float[] destXYZ = j_2.e;
            
            if (sourceIsModel) {
                sourceXYZ = sourceWhitePoint.a();
            }
            if (destIsModel) {
                destXYZ = sourceWhitePoint.a();
            }
            
            return new float[] {
                sourceXYZ[0] / destXYZ[0],
                sourceXYZ[1] / destXYZ[1],
                sourceXYZ[2] / destXYZ[2]
            };
        }
        
        return null;
    }
}
