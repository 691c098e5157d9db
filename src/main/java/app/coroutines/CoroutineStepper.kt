package app.coroutines

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.attachments.AttachmentImages
import app.attachments.AttachmentLoadTask
import app.checks.CheckRunner
import app.checks.CheckStatus
import app.support.UiTask
import app.tasks.ActivityTask
import app.tasks.IoTask
import app.tasks.PointerTask
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.SupportAttachment
import com.sylaren.android.data.model.TicketDetailResponse
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Several suspend blocks bundled into one class; [caseId] selects the block that runs
 * and the captured values it works on.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineStepper(
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?,
    private val caseId: Int
) : suspend (Any?) -> Any? {

    /**
     * capturedA is null here, so only cases that never read capturedA may use this constructor.
     */
    constructor(capturedB: Any?, capturedC: Any?, caseId: Int) : this(null, capturedB, capturedC, caseId)

    /**
     * capturedA and capturedB are both null here.
     */
    constructor(capturedC: Any?, caseId: Int) : this(null, null, capturedC, caseId)

    /**
     * Fixes caseId to 0 for the three-value case.
     */
    constructor(node: RelocationNode, coordinates: a2.j1_2, boundsProvider: () -> h1.d_2?) :
        this(node, coordinates, boundsProvider, 0)

    override suspend fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                val node = capturedA as RelocationNode
                val responder = node.responder
                val provideChildRect = ChildRectProvider(node, capturedB as a2.j1_2, capturedC as () -> h1.d_2?)
                val rect = provideChildRect.invoke() as h1.d_2?
                if (rect != null && !responder.G0(rect, responder.z)) {
                    // Suspends only when a rect is available and the G0 check on it fails;
                    // otherwise this case returns Unit without suspending.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = v.h_2(provideChildRect, continuation)
                        val queue = responder.v_3
                        val requests = queue.a
                        val currentRect = provideChildRect.invoke() as h1.d_2?
                        if (currentRect == null) {
                            continuation.resume(Unit)
                        } else {
                            // The handler is registered before the request is inserted, so it
                            // covers cancellation from the moment the request enters the queue.
                            continuation.invokeOnCancellation(p0.m0_2(queue, 18, request))
                            // Insert behind the newest request whose bounds contain this one,
                            // cancelling newer requests that do not overlap it.
                            run enqueue@{
                                // The scan runs from the last entry down to index 0.
                                var index = requests.h - 1
                                while (index >= 0) {
                                    val otherRect = (requests.f[index] as v.h_2).a.invoke() as h1.d_2?
                                    if (otherRect != null) {
                                        val intersection = currentRect.e(otherRect)
                                        // The intersection equals currentRect only when otherRect
                                        // contains it. The new request then goes directly after
                                        // that entry and the scan stops.
                                        if (intersection == currentRect) {
                                            requests.b(index + 1, request)
                                            return@enqueue
                                        }
                                        // Reached when the two rects do not contain each other in
                                        // either direction.
                                        if (intersection != otherRect) {
                                            val cause = CancellationException(
                                                "bringIntoView call interrupted by a newer, non-overlapping call"
                                            )
                                            for (other in requests.h - 1..index) {
                                                (requests.f[other] as v.h_2).b.o(cause)
                                            }
                                        }
                                    }
                                    index--
                                }
                                // Reached only when no scanned entry contained the new rect, so
                                // the request becomes the first entry.
                                requests.b(0, request)
                            }
                            if (!responder.A) {
                                responder.H0()
                            }
                        }
                    }
                }
                Unit
            }

            1 -> {
                val state = capturedC as MutableState<Any?>
                val context: Context = capturedB as Context
                // withContext returns on the caller's context, so the state is written there and
                // not on the IO dispatcher.
                state.value = withContext(Dispatchers.IO, IoTask(context, null, 0))
                Unit
            }

            2 -> {
                val channel = capturedC as ReceiveChannel<Unit>
                // consume cancels the channel when the loop ends or throws.
                channel.consume {
                    for (unused in this) {
                        b2.b2_2.b.set(false)
                        // The check runs under the lock on z0.m_2.b, but z0.m_2.a() is called
                        // after the lock is released.
                        val changed = synchronized(z0.m_2.b) {
                            val modified = (z0.m_2.i.get() as z0.b_2).h
                            modified != null && modified.h()
                        }
                        if (changed) {
                            z0.m_2.a()
                        }
                    }
                }
                Unit
            }

            3 -> {
                val scope = value as ProduceStateScope<i1.i?>
                val attachment: SupportAttachment = capturedB as SupportAttachment
                val id = attachment.id
                // A cached bitmap is used without any IO. Loading happens only on a cache miss
                // with a non-null client.
                val bitmap = AttachmentImages.bitmaps.get(id) as Bitmap?
                val image: i1.i? = if (bitmap != null) {
                    i1.i(bitmap)
                } else {
                    val client = AttachmentImages.client
                    if (client == null) {
                        null
                    } else {
                        withContext(Dispatchers.IO, AttachmentLoadTask(client, id, null)) as i1.i?
                    }
                }
                (capturedC as MutableState<Boolean>).value = image == null
                scope.value = image
                Unit
            }

            4 -> {
                val scope = value as ProduceStateScope<Any?>
                scope.value = withContext(
                    Dispatchers.IO,
                    ActivityTask(capturedB as Context, capturedC as Uri, null, 2)
                )
                Unit
            }

            5 -> {
                val ticketId: String = capturedC as String
                val activity: MainActivity = capturedB as MainActivity
                try {
                    val resp: TicketDetailResponse =
                        activity.app.supportRepository.fetch(ticketId)
                    // The response is applied on Main only after fetch returns normally.
                    withContext(Dispatchers.Main, ActivityTask(activity, resp, null, 5))
                } catch (e: Exception) {
                    Log.w("exampleapp", "Failed to load ticket $ticketId", e)
                } finally {
                    // Runs whether the fetch succeeded or failed.
                    withContext(Dispatchers.Main, UiTask(activity, null, 7))
                }
                Unit
            }

            6 -> {
                val key = capturedB as String
                val loaded = withContext(Dispatchers.IO, IoTask(capturedC as String, null, 2))
                // The key is returned with the loaded value so the result can be matched to its
                // request.
                Pair(key, loaded)
            }

            7 -> {
                val completed = Ref.BooleanRef()
                val onBack = capturedB as suspend (Any?) -> Any?
                val channel = (capturedC as c.r_2).b
                // completed is handed only to this wrapper. If it is still false when onBack
                // returns, the exception below is thrown.
                onBack(fc.k_2(fc.b_2(channel, true), d.k_2(completed, null)))
                if (!completed.element) {
                    throw IllegalStateException("You must collect the progress flow")
                }
                Unit
            }

            8 -> {
                val pointerScope = value as u1.b0_2
                // coroutineScope returns only after every child launched inside it has finished.
                coroutineScope(PointerTask(pointerScope, capturedB as d0.e1_2, capturedC as h0.h1_2, null))
                Unit
            }

            9 -> {
                val scope = value as CoroutineScope
                val collector = capturedB as FlowCollector<Any?>
                collector.emitAll((capturedC as gc.e_2).g(scope) as ReceiveChannel<Any?>)
                Unit
            }

            10 -> {
                val pointerScope = value as u1.b0_2
                val viewConfiguration = a2.g_2.v(pointerScope).y
                val wrapped = com.google.android.gms.internal.play_billing.w_2(viewConfiguration)
                u3.j_2.b(pointerScope, e0.a(capturedB, wrapped, capturedC, null))
                Unit
            }

            11 -> {
                val scope = value as CoroutineScope
                snapshotFlow(h0.m0_2(capturedB, 1)).collect(fc.d_2(2, capturedC, scope, false))
                Unit
            }

            12 -> {
                val pointerScope = value as u1.b0_2
                u3.j_2.b(pointerScope, h0.g0_2(a2.a(capturedC, 13), null, 1))
                Unit
            }

            13 -> {
                val node = capturedB as l0.c_2
                val handles = node.C
                try {
                    (capturedA as l0.j_2).a()
                } finally {
                    // Runs even if a() throws, so g and n are always applied.
                    handles.g(capturedC as w.n_2)
                    a2.g_2.n(node)
                }
                Unit
            }

            14 -> {
                val scope = value as CoroutineScope
                (capturedB as w.k_2).a().collect(fc.d_2(3, capturedC, scope, false))
                Unit
            }

            15 -> {
                val block = capturedA as suspend (Any?) -> Any?
                block(capturedB)
                (capturedC as CoroutineScope).cancel(n0.a())
                Unit
            }

            16 -> {
                val scope = value as CoroutineScope
                val previous = Ref.ObjectRef<Any?>()
                snapshotFlow(capturedB as () -> Any?).collect(fc.n_2(previous, scope, capturedC, 2))
                Unit
            }

            17 -> {
                val scope = value as n0.t_2
                (capturedB as tb.f_2).c((capturedC as n0.l_2).m, scope)
                Unit
            }

            18 -> {
                val pair = value as Pair<*, *>
                (capturedB as tb.g_2).f((capturedC as n0.l_2).m, pair.first as n0.t_2, pair.second)
                Unit
            }

            19 -> {
                (capturedB as p0.n1_2).c(value as CoroutineScope, capturedC as p0.q0_2)
            }

            20 -> {
                val scope = value as ProduceStateScope<Any?>
                val context = capturedB as CoroutineContext
                val flow = capturedC as Flow<Any?>
                // With an empty context the flow is collected in the current context, with no
                // withContext switch.
                if (context == EmptyCoroutineContext) {
                    flow.collect(p0.d2_2(scope, 0))
                } else {
                    withContext(context, ScopedTask(flow, scope, null, 22))
                }
                Unit
            }

            21 -> {
                val runner = capturedB as CheckRunner
                try {
                    (capturedA as Job?)?.join()
                } catch (e: Throwable) {
                    // Failure of the previous job does not stop the new check.
                }
                val status: CheckStatus = try {
                    runner.runCheck(capturedC as String)
                } catch (e: CancellationException) {
                    runner.status = CheckStatus.CANCELLED
                    throw e
                }
                // Set only when runCheck returns. Other exceptions leave the status unchanged.
                runner.status = status
                Unit
            }

            22 -> {
                val scope = value as ProduceStateScope<Any?>
                val holder = capturedB as s.l1_2
                snapshotFlow(r.o_2(holder, 0)).collect(fc.n_2(scope, holder, capturedC, 3))
                Unit
            }

            23 -> {
                val entries = capturedB as State<List<*>>
                // Takes the second-to-last entry, so the list needs at least two items. With size
                // 3, index 1 is used. With fewer than 2 items this throws.
                val target = entries.value[entries.value.size - 2] as q4.h_2
                (capturedA as s.u0_2).s((capturedC as p0.y0_2).e(), target)
                Unit
            }

            24 -> {
                val state = capturedC as s.u0_2
                ((s.p1_2.a as Lazy<*>).value as z0.s_2).d(state, s.e1_2.i, state.g)
                val mutex = state.j
                // c() is paired with e(null) in the finally block, so the release runs even if the
                // body throws.
                mutex.c()
                try {
                    state.d = state.e()
                    state.i?.resume(state.e())
                    // Cleared after resuming, so this path resumes the stored continuation at most
                    // once.
                    state.i = null
                } finally {
                    mutex.e(null)
                }
                Unit
            }

            25 -> {
                (capturedA as w.l_2).b(capturedB as w.j_2)
                (capturedC as cc.m0_2?)?.a()
                Unit
            }

            26 -> {
                val active = (capturedB as v.m_2).d
                // Set true before the block runs and reset in finally, so it returns to false on
                // normal return, exception or cancellation.
                active.value = true
                try {
                    (capturedC as suspend (Any?) -> Any?)(value as v.o0_2)
                } finally {
                    active.value = false
                }
                Unit
            }

            27 -> {
                val scrollable = capturedA as v.m_2
                val mutex = scrollable.c
                val scrollScope = scrollable.b
                // Wraps capturedC in case 26, which toggles the active flag around it.
                val block = CoroutineStepper(scrollable, capturedC, 26)
                coroutineScope(t.p0_2(capturedB, mutex, block, scrollScope, null))
                Unit
            }

            28 -> {
                (capturedB as v.d0_2).invoke(p0.m0_2(value as n0.k_2, 20, capturedC))
                Unit
            }

            else -> {
                (capturedB as v.d0_2).invoke(p0.m0_2(value as v.e1_2, 21, capturedC))
                Unit
            }
        }
    }
}
