// Stands in for kotlinx.coroutines' builders (BuildersKt, JobKt, CoroutineScopeKt) under an invented
// name, in the form compiled code calls them: launch with its default arguments (mask bit 1 meaning
// the context was left out) and the suspend functions with the caller's continuation.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, Object block, int mask) {
        CoroutineContext ctx = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, (Function2) block);
    }

    public static Object withContext(CoroutineContext context, Object block, Continuation<Object> completion) {
        return BuildersKt.withContext(context, (Function2) block, completion);
    }

    public static Object coroutineScope(Object block, Continuation<Object> completion) {
        return CoroutineScopeKt.coroutineScope((Function2) block, completion);
    }

    public static Job job(CoroutineContext context) {
        return JobKt.getJob(context);
    }
}
