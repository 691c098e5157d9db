// Stands in for kotlinx.coroutines.BuildersKt (obfuscated name cc.c0_2): q is launch with its
// default arguments, mask bit 1 meaning the context was left out.
package cc;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class c0_2 {
    private c0_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job q(CoroutineScope scope, CoroutineContext context, Object block, int mask) {
        CoroutineContext ctx = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, (Function2) block);
    }
}
