/*
 * Precomputes at class load a 101-entry table mapping evenly spaced times to curve values, which
 * flingResultFor reads by linear interpolation. Entry i holds the curve's second coordinate at the
 * parameter where its first coordinate equals i/100, found by bisection to within 1e-5; entry 100
 * is pinned to 1.
 */
package ui.animation;

import app.billing.ui.k1_2;

public abstract class CubicBezierEasing {
    public static final float[] easingTable = new float[101];

    static {
        float[] secondTable = new float[101];
        // Not reset between entries: the first coordinate rises with the parameter, so each
        // solution lies at or beyond the previous one and the search can start there.
        float leftBound = 0.0f;
        float leftBound2 = 0.0f;
        for (int i = 0; i < 100; i++) {
            float fractionTime = (float) i / 100;
            float rightBound = 1.0f;
            float midTime;
            float oneMinus;
            float coefficient;
            float cubed;
            // bisection on the curve parameter until the curve value matches the fraction
            while (true) {
                midTime = (rightBound - leftBound) / 2.0f + leftBound;
                oneMinus = 1.0f - midTime;
                coefficient = midTime * 3.0f * oneMinus;
                cubed = midTime * midTime * midTime;
                // First coordinate as a cubic Bézier form, 3t(1−t)((1−t)·0.175 + t·0.35) + t³.
                float value = (midTime * 0.35000002f + oneMinus * 0.175f) * coefficient + cubed;
                if (Math.abs(value - fractionTime) < 1.0E-5d) {
                    break;
                }
                if (value > fractionTime) {
                    rightBound = midTime;
                    continue;
                }
                leftBound = midTime;
            }
            // Second coordinate, 3t(1−t)((1−t)·0.5 + t) + t³, evaluated at the parameter just
            // found.
            easingTable[i] = (oneMinus * 0.5f + midTime) * coefficient + cubed;
            float rightBound2 = 1.0f;
            float midTime2;
            float oneMinus2;
            float coefficient2;
            float cubed2;
            while (true) {
                midTime2 = (rightBound2 - leftBound2) / 2.0f + leftBound2;
                oneMinus2 = 1.0f - midTime2;
                coefficient2 = midTime2 * 3.0f * oneMinus2;
                cubed2 = midTime2 * midTime2 * midTime2;
                float value2 = (oneMinus2 * 0.5f + midTime2) * coefficient2 + cubed2;
                if (Math.abs(value2 - fractionTime) < 1.0E-5d) {
                    break;
                }
                if (value2 > fractionTime) {
                    rightBound2 = midTime2;
                    continue;
                }
                leftBound2 = midTime2;
            }
            secondTable[i] = (midTime2 * 0.35000002f + oneMinus2 * 0.175f) * coefficient2 + cubed2;
        }
        secondTable[100] = 1.0f;
        // The loop stops at 99, so the end entries are set here.
        easingTable[100] = 1.0f;
    }

    /**
     * For a clamped time of 0.253 the index is 25, the segment runs from 0.25 to 0.26, and the
     * slope is entry 26 minus entry 25 divided by 0.01; slope and segment start go to l5.a.a for
     * the distance. A time giving index 100 returns distance 1 and velocity 0.
     */
    public static FlingResult flingResultFor(float time) {
        float clamped = k1_2.e(time, 0.0f, 1.0f);
        float steps = 100;
        int index = (int) (steps * clamped);
        if (index < 100) {
            float startFraction = index / steps;
            float endFraction = (index + 1) / steps;
            float startDistance = easingTable[index];
            float endDistance = easingTable[index + 1];
            float startVel = (endDistance - startDistance) / (endFraction - startFraction);
            float distanceCoef = l5.a.a(clamped, startFraction, startVel, startDistance);
            return new FlingResult(distanceCoef, startVel);
        }
        return new FlingResult(1.0f, 0.0f);
    }
}
