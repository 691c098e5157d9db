// Stands in for kotlin.collections.EmptySet under an invented name.
package collections;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class EmptyCache {
    public static final Set<Object> INSTANCE = SetsKt.emptySet();

    private EmptyCache() {
    }
}
