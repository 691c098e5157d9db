/*
 * Packs one of a dozen unrelated jobs into a single Runnable: `run` switches on `which`, then
 * casts `task` and `data` to the types that branch expects. If a cast doesn't match, `run` throws
 * ClassCastException. Branch 0 is what `ViewTranslationHelper.dispatchTranslationResponses` posts
 * to the view so that translation results are applied on the UI thread. Every `which` outside
 * 0..11 falls to the last branch, which runs a Callable and completes a future with its result.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.StrictMode
import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import api.TypeTokenHolder
import app.actions.ActionLambda
import app.adblock.AuthHolder
import app.vpn.LwipStack
import app.vpn.LwipTcpConnection as TcpConnection
import app.vpn.TcpRetryAction
import app.vpn.TunnelConnection as UdpSession
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.sylaren.android.engine.LwipNative
import components.DeferredProvider
import components.ResultCollector
import d7.i
import androidx.concurrent.futures.AbstractResolvableFuture
import executors.ThreadConfig
import font.FontApplier
import futures.TaskStates
import com.google.firebase.inject.Deferred
import messaging.IntentHandler
import messaging.TokenProvider
import app.mux.MuxClient
import com.google.firebase.inject.Provider
import v4.TaskCompletionHolder
import java.lang.reflect.Type
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several small jobs, selected by [which], on [task] with [data].
 */
class RunnableTask(
    val task: Any,
    val which: Int,
    val data: Any
) : Runnable {

    override fun run() {
        when (which) {
            0 -> ViewTranslationHelper.applyTranslationResponses(task as ViewHost, data as LongSparseArray<ViewTranslationResponse>)
            1 -> {
                val holder = task as AuthHolder
                val token = data as String
                try {
                    val service = holder.api
                    val client = service.client
                    val type: Type = TypeTokenHolder().type
                    // Sends a logout request carrying `token`. Any Exception from building or
                    // sending it is swallowed, so this branch never reports failure.
                    client.request("/v1/auth/logout", null, type, false, token)
                } catch (e: Exception) {
                }
            }
            2 -> {
                // Tears the stack down, then releases the waiting thread.
                val st = task as LwipStack
                // Whoever holds this latch is blocked until teardown ends; the `finally` below
                // counts it down even if a close or the native shutdown throws.
                val downLatch = data as CountDownLatch
                try {
                    // Cancelling the timers first stops periodic work from running against
                    // connections that are being torn down.
                    st.fastTimer?.cancel(false)
                    st.fastTimer = null
                    st.slowTimer?.cancel(false)
                    st.slowTimer = null
                    // Aborting from a copied list means the loop never iterates the live map while
                    // connections shut down. Each abort has its own try, so one failure doesn't
                    // skip the rest.
                    val conns = ArrayList<TcpConnection?>(st.tcpConnections.values)
                    for (c in conns) {
                        try {
                            c?.abort()
                        } catch (t: Throwable) {
                        }
                    }
                    st.tcpConnections.clear()
                    val sess = ArrayList<UdpSession?>(st.udpSessions.values)
                    for (s in sess) {
                        try {
                            s?.close()
                        } catch (t: Throwable) {
                        }
                    }
                    st.udpSessions.clear()
                    try {
                        val router = st.router
                        if (router != null) {
                            val clients = router.clients as ArrayList<MuxClient>
                            for (c in clients) {
                                c.close()
                            }
                            clients.clear()
                        }
                    } catch (t: Throwable) {
                    }
                    // Runs whether or not closing the mux clients threw, so the router reference
                    // is always dropped.
                    st.router = null
                    LwipNative.nativeShutdown(st.nativeHandle)
                    // The global reference is cleared only if it still points at this stack, so a
                    // stack installed since then is left in place.
                    if (LwipNative.stack === st) LwipNative.stack = null
                } finally {
                    downLatch.countDown()
                }
            }
            3 -> {
                // Receive loop: hands every datagram to the session until it is closed or the socket fails.
                val connection = task as UdpSession
                val finalSocket = data as DatagramSocket
                // 65535 bytes covers the largest possible UDP payload, so a datagram is never
                // truncated. The one buffer is reused for every receive.
                val buf = ByteArray(65535)
                while (!connection.closed) {
                    try {
                        val pkt = DatagramPacket(buf, buf.size)
                        finalSocket.receive(pkt)
                        // Copying out exactly `pkt.length` bytes is required because the posted
                        // action runs later, after `buf` may already hold the next datagram. For
                        // example, a 120-byte packet yields a 120-byte array.
                        val finalData = Arrays.copyOf(buf, pkt.length)
                        connection.context.post(ActionLambda(connection, 9, finalData))
                    } catch (t: Throwable) {
                        // A receive error on a session that is still open posts a retry action. If
                        // the session was closed, the error is expected and the loop just ends. In
                        // both cases the loop exits after the first failure.
                        if (!connection.closed) connection.context
                            .post(TcpRetryAction(connection, 0))
                        break
                    }
                }
            }
            4 -> (task as FontApplier).applyFont(data as Typeface)
            5 -> (task as IntentHandler).handle(data as Intent)
            6 -> {
                val script = task as FirebaseMessaging
                val tcs = data as i<Any?>
                try {
                    // Any Exception from the call is handed to the holder through its second path
                    // instead of propagating out of `run`.
                    tcs.a(script.a())
                } catch (e: Exception) {
                    tcs.a.l(e)
                }
            }
            7 -> {
                val isolate = task as TokenProvider
                val setup = data as i<Any?>
                try {
                    setup.a(isolate.token())
                } catch (e: Exception) {
                    setup.a.l(e)
                }
            }
            8 -> {
                val self = task as JobInfoSchedulerService
                val args = data as JobParameters
                // Passing `false` tells JobScheduler that the job does not need to be rescheduled.
                self.jobFinished(args, false)
            }
            9 -> {
                val resultSourceProvider = task as DeferredProvider
                val source = data as Provider<*>
                // The check rejects a second call before it touches state: the provider can move
                // from UNSET to a source only once.
                if (resultSourceProvider.delegate !== DeferredProvider.UNSET) throw IllegalStateException(
                    "provide() can be called only once."
                )
                var loaded: Deferred.DeferredHandler<*>?
                synchronized(resultSourceProvider) {
                    loaded = resultSourceProvider.handler
                    resultSourceProvider.handler = null
                    resultSourceProvider.delegate = source
                }
                // The handler that was waiting for the source gets it.
                @Suppress("UNCHECKED_CAST")
                (loaded!! as com.google.firebase.inject.Deferred.DeferredHandler<Any?>).handle(source as Provider<Any?>)
            }
            10 -> {
                val resultCollector = task as ResultCollector
                val source = data as Provider<*>
                synchronized(resultCollector) {
                    val queue = resultCollector.values
                    // While `values` is still null the provider is queued unevaluated. Once
                    // `values` exists, `get()` is called immediately and only its result is
                    // stored.
                    if (queue == null) resultCollector.providers.add(source) else queue.add(source.get())
                }
            }
            11 -> {
                val worker = task as ThreadConfig
                val runnable = data as Runnable
                // Priority and StrictMode policy are applied to the current thread before the
                // wrapped runnable starts. They remain on that thread afterwards.
                android.os.Process.setThreadPriority(worker.priority)
                val policy: StrictMode.ThreadPolicy? = worker.threadPolicy
                if (policy != null) StrictMode.setThreadPolicy(policy)
                runnable.run()
            }
            else -> {
                val local = task as Callable<*>
                val instance = data as TaskCompletionHolder
                try {
                    val r: Any? = local.call()
                    val future = instance.state as AbstractResolvableFuture<*>
                    // A null result is replaced by a sentinel because null in the state field
                    // means "not yet completed".
                    val state = (r) ?: TaskStates.NULL_VALUE
                    // The compare-and-set from null lets only the first completion win. If the
                    // future was already resolved or cancelled, this result is dropped and
                    // `complete` isn't called.
                    if (TaskStates.updater.compareAndSet(future, null, state)) TaskStates.complete(future)
                } catch (e: Exception) {
                    instance.fail(e)
                }
            }
        }
    }
}
