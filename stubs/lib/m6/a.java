// Stands in for kotlin.concurrent.ThreadsKt (obfuscated name m6.a): J is thread(name = …, block),
// started at once.
package m6;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class a {
    private a() {
    }

    @SuppressWarnings("unchecked")
    public static Thread J(String name, Function0<?> block) {
        return ThreadsKt.thread(true, false, null, name, -1, (Function0<Unit>) block);
    }
}
