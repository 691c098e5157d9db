// Stands in for kotlin.collections.ArraysKt (obfuscated name gb.k_2): f0 is plus, X is copyOfRange.
package gb;

import kotlin.collections.ArraysKt;

public final class k_2 {
    private k_2() {
    }

    public static byte[] f0(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    public static byte[] X(byte[] array, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }
}
