// Stands in for kotlin.collections.CollectionsKt (obfuscated name gb.l_2): x0 is take.
package gb;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static <T> List<T> x0(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.take(iterable, n);
    }
}
