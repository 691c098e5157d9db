/*
 * Runs one of four suspend bodies, chosen by the kind that each secondary constructor fixes; the
 * other fields stay null and are read with !! at invoke. Kind 0 removes a device on the IO
 * dispatcher and reports the result by toast. Kind 1 drives a recomposer while feeding a float
 * flow into the object held by durationScaleRef. Kind 2 forwards channel values to
 * LatestValueTask. Kind 3 claims a mutator slot by compare-and-set, then runs a block under a
 * lock. The fields of the chosen kind must be non-null, and the task should be invoked with the
 * scope that owns its work.
 */
package app.actions

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R
import com.sylaren.android.data.model.DeviceInfo
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import services.DeviceService

/**
 * Suspend task whose body is picked by [kind]; it runs inside the given [CoroutineScope].
 */
class CoroutineTask private constructor(
    private val kind: Int,
    private val context: Context? = null,
    private val session: DeviceService? = null,
    private val device: DeviceInfo? = null,
    private val scope: CoroutineScope? = null,
    private val firstState: MutableState<*>? = null,
    private val secondState: MutableState<*>? = null,
    private val durationScaleRef: Ref.ObjectRef<b2.h2_2?>? = null,
    private val recomposer: Recomposer? = null,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val observer: b2.o3? = null,
    private val view: View? = null,
    private val channel: Channel<*>? = null,
    private val target: s.c_2? = null,
    private val mutatorMutex: s.l0_2? = null,
    private val block: (suspend () -> Any?)? = null
) : suspend (CoroutineScope) -> Any? {
    /**
     * Kind 0 reads all six arguments at invoke: it removes device through session, then calls
     * k_2.c with scope, session and both states.
     */
    constructor(
        context: Context,
        session: DeviceService,
        device: DeviceInfo,
        scope: CoroutineScope,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) : this(
        0,
        context = context,
        session = session,
        device = device,
        scope = scope,
        firstState = firstState,
        secondState = secondState
    )

    /** Kind 0 as the confirm click builds it, with the continuation slot of its compiled form left empty. */
    constructor(
        context: Context, session: DeviceService, device: DeviceInfo, scope: CoroutineScope,
        firstState: MutableState<*>, secondState: MutableState<*>, unused: kotlin.coroutines.Continuation<*>?,
    ) : this(context, session, device, scope, firstState, secondState)

    /**
     * Kind 1 allows durationScaleRef to hold null, and then no flow is collected; the other four
     * arguments are required.
     */
    constructor(
        durationScaleRef: Ref.ObjectRef<b2.h2_2?>,
        recomposer: Recomposer,
        lifecycleOwner: LifecycleOwner,
        observer: b2.o3,
        view: View
    ) : this(
        1,
        durationScaleRef = durationScaleRef,
        recomposer = recomposer,
        lifecycleOwner = lifecycleOwner,
        observer = observer,
        view = view
    )

    /**
     * Kind 2 forwards channel values to LatestValueTask together with target and both states.
     */
    constructor(
        channel: Channel<*>,
        target: s.c_2,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) : this(
        2,
        channel = channel,
        target = target,
        firstState = firstState,
        secondState = secondState
    )

    /**
     * Kind 3 runs block only after this task has claimed the slot in mutatorMutex and holds its
     * lock.
     */
    constructor(
        mutatorMutex: s.l0_2,
        block: suspend () -> Any?
    ) : this(
        3,
        mutatorMutex = mutatorMutex,
        block = block
    )

    /**
     * Any kind outside 0 to 2 takes the last branch. Kinds 0 to 2 return Unit, and kind 3 returns
     * whatever block returns.
     */
    override suspend operator fun invoke(coroutineScope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val ctx = context!!
                val session = session!!
                try {
                    // Only the removal runs on IO, and the toasts run after withContext returns.
                    // If removeDevice throws, the catch shows the error toast instead of the
                    // success toast.
                    withContext(Dispatchers.IO) {
                        session.removeDevice(device!!)
                    }
                    Toast.makeText(ctx, ctx.getString(R.string.devices_removed), Toast.LENGTH_SHORT).show()
                } catch (_: Exception) {
                    Toast.makeText(ctx, ctx.getString(R.string.devices_error), Toast.LENGTH_SHORT).show()
                }
                // This call runs after either outcome, so the follow-up happens whether removal
                // succeeded or failed.
                k_2.c(scope!!, session, firstState!!, secondState!!)
                return Unit
            }
            1 -> {
                var durationScaleJob: Job? = null
                try {
                    val durationScale = durationScaleRef!!.element
                    // With no holder in the ref, durationScaleJob stays null and the finally block
                    // has nothing to cancel.
                    durationScaleJob = if (durationScale != null) {
                        val scaleFlow = b2.r3_2.a(view!!.context.applicationContext)
                        // Seeding with the current value sets the holder before the collector
                        // delivers its first emission.
                        durationScale.f.f((scaleFlow.value as Number).toFloat())
                        coroutineScope.launch {
                            scaleFlow.collect { durationScale.f.f((it as Number).toFloat()) }
                        }
                    } else {
                        null
                    }
                    // This call suspends for as long as the recomposer runs. The finally block
                    // then stops the collector and removes observer, even when this call throws or
                    // is cancelled.
                    recomposer!!.runRecomposeAndApplyChanges()
                } finally {
                    durationScaleJob?.cancel()
                    lifecycleOwner!!.lifecycle.removeObserver(observer!!)
                }
                return Unit
            }
            2 -> {
                val source = channel!!
                // The loop ends only when the channel is closed. Each pass launches a child and
                // moves on without waiting for it.
                for (item in source) {
                    // Skip ahead to the newest queued value if one is already waiting.
                    val latest = source.tryReceive().getOrNull() ?: item
                    // With A, B and C queued, the first pass receives A and tryReceive takes B, so
                    // B is launched and C is handled on the next pass.
                    coroutineScope.launch {
                        LatestValueTask(latest, target!!, firstState!!, secondState!!).invoke(this)
                    }
                }
                return Unit
            }
            else -> {
                val mutex = mutatorMutex!!
                // The mutator wraps the caller's Job, so the scope's context must contain one.
                // Cancelling that Job is how a later mutation interrupts this one.
                val mutator = s.k0(coroutineScope.coroutineContext[Job]!!)
                // Take over the current mutator slot, interrupting the one that held it.
                outer@ while (true) {
                    val oldMutator = mutex.a.get() as s.k0?
                    // Equal priorities never block a new mutation.
                    if (oldMutator != null && 1 - 1 < 0) {
                        throw CancellationException("Current mutation had a higher priority")
                    }
                    // The compare-and-set is retried while the slot still holds oldMutator. If
                    // another task replaces it in the meantime, the outer loop reads the new
                    // holder and tries again.
                    do {
                        if (mutex.a.compareAndSet(oldMutator, mutator)) {
                            // Once this task wins the slot, the previous holder's Job is cancelled
                            // so it can leave its block and unlock.
                            oldMutator?.a?.cancel(b1.p_2("Mutation interrupted", 3))
                            break@outer
                        }
                    } while (mutex.a.get() === oldMutator)
                }
                // The lock keeps blocks running one at a time, even while an interrupted holder is
                // still finishing.
                return mutex.b.withLock {
                    try {
                        block!!.invoke()
                    } finally {
                        // The slot is cleared only while it still holds this mutator. If a newer
                        // mutation has taken it, the loop exits and leaves that holder in place.
                        while (!mutex.a.compareAndSet(mutator, null) && mutex.a.get() === mutator) {
                        }
                    }
                }
            }
        }
    }
}
