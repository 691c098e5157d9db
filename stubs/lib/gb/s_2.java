// Stands in for kotlin.collections.EmptyIterator (obfuscated name gb.s_2; f is its instance).
package gb;

import java.util.ListIterator;
import kotlin.collections.EmptyIterator;

public final class s_2 {
    @SuppressWarnings("rawtypes")
    public static final ListIterator f = EmptyIterator.INSTANCE;

    private s_2() {
    }
}
