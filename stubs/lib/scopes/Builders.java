// Stands in for kotlinx.coroutines.BuildersKt under an invented name: launch with its default
// arguments, mask bit 1 meaning the context was left out.
package scopes;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class Builders {
    private Builders() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(kotlinx.coroutines.CoroutineScope scope, CoroutineContext context, Object block,
            int mask) {
        CoroutineContext ctx = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, (Function2) block);
    }
}
