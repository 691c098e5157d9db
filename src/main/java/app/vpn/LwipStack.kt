/*
 * Runs a userspace TCP/IP stack over a VPN tun descriptor. start stores the descriptor and config,
 * opens tun streams, sets running, queues native init on the shared executor and starts a daemon
 * reader thread. post, schedule and scheduleAtFixedRate wrap actions in DeferredTask and drop them
 * once running is false. stop undoes this: it interrupts the reader, closes any probe session,
 * waits up to 2 s for a shutdown task, closes the tun streams and shuts down this stack's own
 * executors. tcpConnections and udpSessions are plain HashMaps with no locking of their own.
 */
package app.vpn

import app.pipeline.Pipeline
import app.proxy.ProxyChannel
import app.tasks.RunnableTask as StackShutdownTask
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import com.sylaren.android.service.SylaRenService
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import app.vpn.DeferredTask as StackActionRunnable
import app.vpn.TunnelConnection as LwipUdpSession

class LwipStack {

    // All stacks share one executor for lwIP work.
    val executor: ExecutorService = sharedExecutor

    /**
     * With no core threads and a SynchronousQueue, each submit hands off to an idle thread or
     * creates a new one, and idle threads exit after 60 s; after shutdown, DiscardPolicy silently
     * drops new tasks.
     */
    val connExecutor = ThreadPoolExecutor(
        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
        SynchronousQueue(),
        LwipThreadFactory(1),
        ThreadPoolExecutor.DiscardPolicy(),
    )
    val executor3: ExecutorService = Executors.newSingleThreadExecutor(LwipThreadFactory(2))

    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(LwipThreadFactory(3))

    /**
     * After stop this is a no-op, and a rejected execute is swallowed, so the action is simply
     * lost.
     */
    fun post(action: () -> Any?) {
        if (!running) return
        try { executor.execute(StackActionRunnable(this, action, 0)) } catch (t: Throwable) {}
    }

    /**
     * Returns null when the stack is stopped or the scheduler rejects the task, so callers must
     * accept a null future.
     */
    fun schedule(delayMs: Long, action: () -> Any?): ScheduledFuture<*>? {
        if (!running) return null
        return try { scheduler.schedule(StackActionRunnable(this, action, 1), delayMs, TimeUnit.MILLISECONDS) } catch (t: Throwable) { null }
    }

    fun scheduleAtFixedRate(initialMs: Long, periodMs: Long, action: () -> Any?): ScheduledFuture<*>? {
        if (!running) return null
        return try { scheduler.scheduleAtFixedRate(StackActionRunnable(this, action, 2), initialMs, periodMs, TimeUnit.MILLISECONDS) } catch (t: Throwable) { null }
    }

    lateinit var vpnService: SylaRenService
    var config: TunnelConfig? = null
    @Volatile var router: Pipeline? = null
    var nativeHandle: Int = 0
    var tunDescriptor: ParcelFileDescriptor? = null
    var tunInput: FileInputStream? = null
    var tunOutput: FileOutputStream? = null

    var readerThread: Thread? = null
    @JvmField @Volatile var running = false
    var fastTimer: ScheduledFuture<*>? = null
    var slowTimer: ScheduledFuture<*>? = null

    @Volatile
    var probeSession: ProxyChannel? = null

    var directOnly: Boolean = true

    val tcpConnections = HashMap<Long, LwipTcpConnection>()
    val udpSessions = HashMap<UdpKey, LwipUdpSession>()

    val txPackets = AtomicLong()
    val txBytes = AtomicLong()
    val rxBytes = AtomicLong()
    val droppedPackets = AtomicLong()
    val connectionCount = AtomicLong()

    val pendingBytes = AtomicLong()
    val idleCount = AtomicLong()

    var currentConfig: FilterRules = FilterRules()

    fun requireVpnService(): VpnService = vpnService

    fun removeUdpSession(key: UdpKey) {
        udpSessions.remove(key)?.close()
    }

    fun allowsHost(host: String): Boolean {
        // In direct-only mode every host passes; otherwise the host must equal config.exactDomains
        // exactly, and a missing config rejects all hosts.
        if (directOnly) return true
        val c = config ?: return false
        return host == c.exactDomains
    }

    fun start(
        service: SylaRenService,
        pfd: ParcelFileDescriptor,
        initialConfig: TunnelConfig,
        directOnlyMode: Boolean,
        userConfig: FilterRules,
    ) {
        vpnService = service
        tunDescriptor = pfd
        config = initialConfig
        directOnly = directOnlyMode
        currentConfig = userConfig
        // A Pipeline is only built in proxy mode; in direct-only mode router stays null.
        router = if (directOnlyMode) null else Pipeline(this, initialConfig)

        tunInput = FileInputStream(pfd.fileDescriptor)
        tunOutput = FileOutputStream(pfd.fileDescriptor)

        // running must be true before the init task and reader thread start, or post() and the
        // reader loop would exit at once.
        running = true
        executor.execute(LwipStackTask(this, 1))

        val thread = Thread(LwipStackTask(this, 0), "lwip-tun-reader")
        thread.isDaemon = true
        readerThread = thread
        thread.start()

        Log.i("LwipStack", "engine started (directOnly=$directOnlyMode)")
    }

    fun stop() {
        // A second stop after the descriptor has been cleared returns here, so repeated calls are
        // harmless.
        if (!running && tunDescriptor == null) return
        running = false

        readerThread?.interrupt()
        readerThread = null

        try { probeSession?.close() } catch (t: Throwable) {}
        probeSession = null

        // The latch is handed to the shutdown task; if it does not count down within 2 s, stop
        // logs a warning and closes the tun streams anyway.
        val done = CountDownLatch(1)
        try {
            executor.execute(StackShutdownTask(this, 2, done))
            if (!done.await(2, TimeUnit.SECONDS)) {
                Log.w("LwipStack", "engine stop: lwIP shutdown did not finish within 2 s")
            }
        } catch (t: Throwable) {}

        try { tunInput?.close() } catch (t: Throwable) {}
        try { tunOutput?.close() } catch (t: Throwable) {}
        try { tunDescriptor?.close() } catch (t: Throwable) {}
        tunInput = null
        tunOutput = null
        tunDescriptor = null

        // Under the default ScheduledThreadPoolExecutor policy, shutdown cancels the periodic
        // timers; running is already false, so later schedule calls return null.
        try { executor3.shutdown() } catch (t: Throwable) {}
        try { scheduler.shutdown() } catch (t: Throwable) {}
        try { connExecutor.shutdown() } catch (t: Throwable) {}

        Log.i("LwipStack", "engine stopped")
    }

    companion object {
        @JvmField
        val sharedExecutor: ExecutorService = Executors.newSingleThreadExecutor(LwipThreadFactory(0))

        // Completes a probe once: cancels its timeout, closes the session and reports the result.
        @JvmStatic
        fun finishProbe(
            done: AtomicBoolean,
            ref: Ref.ObjectRef<ScheduledFuture<*>?>,
            session: ProxyChannel,
            stack: LwipStack,
            callback: (Boolean) -> Unit,
            result: Boolean,
        ) {
            // Only the first caller passes the compare-and-set, so a reply racing its timeout
            // reports exactly one result.
            if (!done.compareAndSet(false, true)) return
            ref.element?.cancel(false)
            try { session.close() } catch (t: Throwable) {}
            // The identity check leaves probeSession alone if a newer probe has already replaced
            // it.
            if (stack.probeSession === session) stack.probeSession = null
            callback(result)
        }
    }
}
