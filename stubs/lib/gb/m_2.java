// Stands in for kotlin.collections.CollectionsKt (obfuscated name gb.m_2): X is listOf, W is lastIndex.
package gb;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class m_2 {
    private m_2() {
    }

    public static <T> List<T> X(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static int W(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }
}
