package app.reality;

import java.math.BigInteger;

import fb.g_2;

/**
 * Constants of a curve y^2 = x^3 + ax + b over a prime field, and affine point doubling on it.
 */
public abstract class EcMath {
    public static final BigInteger prime = new BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", 16);
    /**
     * curveA is p - 3, so the curve coefficient a is -3 mod p.
     */
    public static final BigInteger curveA = prime.subtract(BigInteger.valueOf(3));
    public static final BigInteger order = new BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16);
    public static final BigInteger generatorX = new BigInteger("6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296", 16);
    public static final BigInteger generatorY = new BigInteger("4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5", 16);
    public static final BigInteger three = BigInteger.valueOf(3);

    /** Doubles an affine point; returns null for a null point or one with y == 0. */
    public static g_2 doublePoint(g_2 point) {
        // Coordinates must be BigInteger; a y of 0 has a vertical tangent, and 2y would have no
        // inverse mod p, so null is returned instead.
        if (point == null) return null;
        BigInteger x = (BigInteger) point.f, y = (BigInteger) point.g;
        if (y.signum() == 0) return null;
        // Tangent slope s = (3x^2 + a) / (2y) mod p; 2y is reduced before modInverse.
        BigInteger s = x.multiply(x).multiply(three).add(curveA)
                .multiply(y.shiftLeft(1).mod(prime).modInverse(prime)).mod(prime);
        // x2 = s^2 - 2x and y2 = s(x - x2) - y; BigInteger.mod never returns a negative value, so
        // both results lie in [0, p).
        BigInteger x2 = s.multiply(s).subtract(x.shiftLeft(1)).mod(prime);
        BigInteger y2 = s.multiply(x.subtract(x2)).subtract(y).mod(prime);
        return new g_2(x2, y2);
    }

}
