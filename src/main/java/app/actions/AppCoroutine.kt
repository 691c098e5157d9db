/*
 * Runs fourteen different suspend bodies behind one SuspendLambda class, picking the body by
 * variant and tracking the resume point in label. A run starts when invoke calls create, which
 * builds a fresh instance holding the same captures in the slots that body reads and, for some
 * variants, puts the invoke receiver into a slot; invokeSuspend then runs that instance from label
 * 0. Before each suspending call, a body saves whatever it needs afterwards in capturedL to
 * capturedO, sets label, and returns COROUTINE_SUSPENDED if the call suspends; on resume it reads
 * those slots back and takes the call's value from result. The four slots are untyped, so every
 * body casts them to its own types, and create must keep the slot layout each body expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.actions

import android.graphics.Rect
import android.util.Log
import android.view.ScrollCaptureSession
import android.widget.Toast
import androidx.compose.runtime.MutableState
import animation.AnimatedTransition
import animation.AnimatedValue
import animation.AnimationDriver
import animation.AnimationOps
import androidx.compose.animation.core.AnimationSpec
import animation.MutatorOps
import animation.ResumePredicate
import animation.TransitionSnapTask
import animation.TransitionState
import api.ApiException
import api.DeviceRepository
import capture.ScrollCaptureController
import channelflow.DiscardingCollector
import channelflow.LatestTransformFlow
import kotlinx.coroutines.channels.BufferOverflow
import com.android.billingclient.api.Purchase
import com.sylaren.R
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.CheckoutRequest
import com.sylaren.android.data.model.DevicesResponse
import coroutines.CoroutineBuilders
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import flow.CommandPredicate
import flow.CommandTransform
import flow.CountPredicate
import flow.FilteringFlow
import flow.FlowOps
import flow.FlowSource
import flow.LatestAction
import kotlinx.coroutines.flow.SharingCommand
import flow.SharedValueFlow
import kotlinx.coroutines.flow.SharingStarted
import foundation.GestureTask
import foundation.PressScope
import foundation.ScrollAnimationState
import foundation.ScrollCalculator
import foundation.ViewportScrollNode
import androidx.compose.ui.unit.IntRect
import gestures.GestureOps
import androidx.compose.ui.graphics.toAndroidRect
import input.InputSessionConfig
import input.InputStateHolder
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.MutatePriority
import platform.InfinitePolicy
import androidx.compose.ui.platform.PlatformTextInputSessionScope
import platform.TransitionFrameUpdate
import androidx.compose.ui.input.pointer.PointerInputScope
import readers.ScopeStateReader
import runtime.RuntimeOps
import kotlinx.coroutines.Dispatchers
import session.ActiveSession
import androidx.navigation.NavBackStackEntry
import tasks.FrameStep
import tasks.ScopedTask
import ui.ActivityUiTask
import ui.ActivityUpdateTask
import ui.TicketUiTask

/**
 * Suspend lambda whose body is chosen by [variant]; [label] is the resume point
 * of the running body.
 */
class AppCoroutine(
    @JvmField var capturedL: Any?,
    @JvmField var capturedM: Any?,
    @JvmField var capturedN: Any?,
    @JvmField val capturedO: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val variant: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the running body: 0 means not started yet. Each variant accepts only the
     * labels it sets itself and throws IllegalStateException for any other.
     */
    @JvmField var label: Int = 0

    /**
     * Leaves capturedL null. create uses it for the bodies whose capturedL is filled afterwards
     * with the invoke receiver.
     */
    constructor(
        capturedM: Any?,
        capturedN: Any?,
        capturedO: Any?,
        continuation: Continuation<Any?>?,
        variant: Int,
    ) : this(null, capturedM, capturedN, capturedO, continuation, variant)

    /**
     * Variant 0 layout: the repository goes into capturedO, the device-list state into capturedM
     * and the error flag into capturedN. capturedL is later reused to hold the state to fill once
     * the IO call resumes.
     */
    constructor(
        repo: DeviceRepository,
        stateDevices: MutableState<List<*>?>,
        stateError: MutableState<Boolean>,
        continuation: Continuation<Any?>?,
    ) : this(null, stateDevices, stateError, repo, continuation, 0)

    /**
     * Variant 10 layout, which differs from the argument order: specState goes into capturedL,
     * listenerState into capturedM, target into capturedN and animatedValue into capturedO.
     */
    constructor(
        target: Any?,
        animatedValue: AnimatedValue,
        specState: MutableState<*>,
        listenerState: MutableState<*>,
        continuation: Continuation<Any?>?,
    ) : this(specState, listenerState, target, animatedValue, continuation, 10)

    /**
     * Variant 11 layout: frameState goes into capturedL and the driver into capturedO. create puts
     * the receiver scope into capturedN, and capturedM later holds the duration scale between
     * frames.
     */
    constructor(
        frameState: MutableState<*>,
        driver: AnimationDriver,
        continuation: Continuation<Any?>?,
    ) : this(frameState, null, null, driver, continuation, 11)

    /**
     * Variant 1 layout: the initializer goes into capturedM, the shared session reference into
     * capturedN and the block into capturedO. create puts the receiver into capturedL, which the
     * body later overwrites with its ActiveSession.
     */
    constructor(
        initializer: Function1<Any?, Any?>,
        currentSession: AtomicReference<ActiveSession?>,
        block: Function2<Any?, Any?, Any?>,
        continuation: Continuation<Any?>?,
    ) : this(null, initializer, currentSession, block, continuation, 1)

    /**
     * Builds the instance that actually runs, with the same variant and captures, label 0 and the
     * given completion. Variants 0, 1, 10 and 11 go through typed constructors that move arguments
     * into other slots, so each of those branches passes the slots in its constructor's order. For
     * example, variant 10 passes capturedN (the target) first, because that constructor stores its
     * first argument back into capturedN.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (variant) {
            0 -> AppCoroutine(
                capturedO as DeviceRepository,
                capturedM as MutableState<List<*>?>,
                capturedN as MutableState<Boolean>,
                continuation,
            )
            // value is the invoke receiver. The body reads it from capturedL as the CoroutineScope
            // at label 0.
            1 -> AppCoroutine(
                capturedM as Function1<Any?, Any?>,
                capturedN as AtomicReference<ActiveSession?>,
                capturedO as Function2<Any?, Any?, Any?>,
                continuation,
            ).also { it.capturedL = value }
            // These variants ignore value: all four slots hold captures.
            2 -> AppCoroutine(
                capturedL as MainActivity,
                capturedM as String,
                capturedN as String,
                capturedO as ApiException,
                continuation,
                2,
            )
            3 -> AppCoroutine(
                capturedL as MainActivity,
                capturedM as List<*>,
                capturedN as String,
                capturedO as String,
                continuation,
                3,
            )
            4 -> AppCoroutine(
                capturedL as String,
                capturedM as String,
                capturedN as Purchase,
                capturedO as MainActivity,
                continuation,
                4,
            )
            // The receiver stored here is read by the body as the PlatformTextInputSessionScope.
            5 -> AppCoroutine(
                capturedM as Function1<Any?, Any?>,
                capturedN as InputStateHolder,
                capturedO as InputSessionConfig,
                continuation,
                5,
            ).also { it.capturedL = value }
            // The receiver stored here is the SharingCommand the body switches on.
            6 -> AppCoroutine(
                capturedM as FlowSource,
                capturedN as SharedValueFlow,
                capturedO as Float?,
                continuation,
                6,
            ).also { it.capturedL = value }
            7 -> AppCoroutine(
                capturedL as SharingStarted,
                capturedM as FlowSource,
                capturedN as SharedValueFlow,
                capturedO as Float?,
                continuation,
                7,
            )
            8 -> AppCoroutine(
                capturedL as ScrollCaptureController,
                capturedM as ScrollCaptureSession,
                capturedN as Rect,
                capturedO as Consumer<*>,
                continuation,
                8,
            )
            // The receiver stored here is the CoroutineScope handed to the frame updates.
            9 -> AppCoroutine(
                capturedM as TransitionState,
                capturedN as NavBackStackEntry,
                capturedO as AnimatedTransition,
                continuation,
                9,
            ).also { it.capturedL = value }
            10 -> AppCoroutine(
                capturedN,
                capturedO as AnimatedValue,
                capturedL as MutableState<*>,
                capturedM as MutableState<*>,
                continuation,
            )
            // Unlike the others, variant 11 keeps its receiver scope in capturedN, because
            // capturedL already holds frameState.
            11 -> AppCoroutine(
                capturedL as MutableState<*>,
                capturedO as AnimationDriver,
                continuation,
            ).also { it.capturedN = value }
            // The receiver scope supplies the Job passed to the scroll task.
            12 -> AppCoroutine(
                capturedM as ViewportScrollNode,
                capturedN as ScrollCalculator,
                capturedO as ScrollAnimationState,
                continuation,
                12,
            ).also { it.capturedL = value }
            else -> AppCoroutine(
                capturedM as PointerInputScope,
                capturedN as Function3<Any?, Any?, Any?, Any?>,
                capturedO as Function1<Any?, Any?>?,
                continuation,
                13,
            ).also { it.capturedL = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * Starts a body: creates a fresh instance bound to completion p2 with receiver p1, and runs it
     * from label 0. It returns the body's result, or COROUTINE_SUSPENDED if the body suspended.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Variant 11 loops without exit and variant 5 throws after its scope call returns. For
        // these two, any value returned by the first run is dropped and COROUTINE_SUSPENDED is
        // reported instead.
        if (variant == 5 || variant == 11) {
            // These bodies never complete normally.
            (create(p1, p2 as Continuation<*>) as AppCoroutine).invokeSuspend(Result.success(Unit))
            return COROUTINE_SUSPENDED
        }
        return (create(p1, p2 as Continuation<*>) as AppCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Runs the body for variant from the point stored in label. result carries the value the last
     * suspending call resumed with, and getOrThrow rethrows its failure inside the body, where
     * that body's catch blocks can handle it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            // Loads devices on Dispatchers.IO and publishes them. On success the list goes into
            // the devices state and the error flag is cleared. On any exception the flag is set
            // only if no list has been loaded before.
            0 -> {
                val stateError = capturedN as MutableState<Boolean>
                val stateDevices = capturedM as MutableState<List<*>?>
                val targetState: MutableState<List<*>?>
                val response: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // After resuming, the state to fill is read from capturedL, where it was saved
                    // before suspending.
                    targetState = capturedL as MutableState<List<*>?>
                    response = try {
                        result.getOrThrow()
                    } catch (e: Exception) {
                        // For example, a failed refresh while a list is already loaded writes
                        // false, so the old list stays visible without an error.
                        stateError.value = stateDevices.value == null
                        return Unit
                    }
                } else {
                    // This check sits outside the try, so a failure the run starts with propagates
                    // instead of setting the error flag.
                    result.getOrThrow()
                    response = try {
                        val repo = capturedO as DeviceRepository
                        val task = RepositoryTask(repo, null, 2)
                        capturedL = stateDevices
                        label = 1
                        CoroutineBuilders.withContext(Dispatchers.IO, task, this)
                    } catch (e: Exception) {
                        stateError.value = stateDevices.value == null
                        return Unit
                    }
                    // withContext suspended. The body continues at label 1 with the response in
                    // result.
                    if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    targetState = stateDevices
                }
                try {
                    // A response of another type makes the cast throw. It is then handled like a
                    // failed request.
                    targetState.value = (response as DevicesResponse).devices
                    stateError.value = false
                } catch (e: Exception) {
                    stateError.value = stateDevices.value == null
                }
                return Unit
            }
            // Runs block with a new session that replaces any earlier one. The session pairs the
            // receiver's Job with the initializer's value and is swapped into the shared
            // reference. Any previous session's job is cancelled and joined before block runs.
            // When block returns or throws, the reference is cleared only if it still holds this
            // session.
            1 -> {
                val stream = capturedN as AtomicReference<ActiveSession?>
                val session: ActiveSession
                var resumedWithResult = false
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = capturedL as CoroutineScope
                        // This job is what a later session will cancel and join when it replaces
                        // this one.
                        val job = CoroutineBuilders.job(scope.coroutineContext)
                        val value = (capturedM as Function1<Any?, Any?>).invoke(scope)
                        session = ActiveSession(job, value)
                        // Because the swap is atomic, each previous session is returned to exactly
                        // one caller, and only that caller cancels it.
                        val previous = stream.getAndSet(session)
                        if (previous != null) {
                            val previousJob = previous.job
                            // Saved so the body can find its session again when the join resumes
                            // at label 1.
                            capturedL = session
                            label = 1
                            previousJob.cancel(null)
                            // Block starts only once the previous session's job has completed.
                            if (previousJob.join(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        session = capturedL as ActiveSession
                        result.getOrThrow()
                    }
                    // Label 2 means block itself suspended. Its value or failure arrives in result
                    // and is read inside the try below, so the reference is still cleared on
                    // failure.
                    2 -> {
                        session = capturedL as ActiveSession
                        resumedWithResult = true
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val sessionResult: Any?
                try {
                    if (resumedWithResult) {
                        sessionResult = result.getOrThrow()
                    } else {
                        val block = capturedO as Function2<Any?, Any?, Any?>
                        val value = session.value
                        capturedL = session
                        label = 2
                        sessionResult = block.invoke(value, this)
                        if (sessionResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                } catch (e: Throwable) {
                    // Clears the reference only if it still holds this session. If another session
                    // has replaced it, the compare fails, get no longer returns this session, and
                    // the loop ends without touching the newer one.
                    while (!stream.compareAndSet(session, null) && stream.get() === session) {}
                    throw e
                }
                // The same conditional clear on normal completion, done before block's result is
                // returned.
                while (!stream.compareAndSet(session, null) && stream.get() === session) {}
                return sessionResult
            }
            // Waits for the sign-in check on the activity. A true result starts checkout with the
            // captured token and plan. A false result shows a toast that includes the captured
            // ApiException's message.
            2 -> {
                val activity = capturedL as MainActivity
                val singIn: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    singIn = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    singIn = MainActivity.ensureGoogleSignIn(activity, this)
                    if (singIn === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (singIn as Boolean) {
                    val token = capturedM as String
                    val plan = capturedN as String
                    activity.startCheckout(token, plan, false)
                } else {
                    // A null exception message becomes an empty string in the toast text.
                    val error = (capturedO as ApiException).message ?: ""
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.toast_google_signin_required, error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                return Unit
            }
            // Replies to a ticket: prepares the attachments, sends the reply, then runs a task on
            // Dispatchers.Main with the response. A null from prepareAttachments skips the reply
            // and runs a different main-thread task. A failure in preparing, sending or either
            // main-thread task is logged, and an error task runs at label 3.
            3 -> {
                val ticketId = capturedN as String
                val activity = capturedL as MainActivity
                val failure: Exception = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val attachments = MainActivity.prepareAttachments(activity, capturedM as List<*>)
                            // A null result ends this run without sending anything. The
                            // main-thread task runs at label 1 and is not treated as a failure.
                            if (attachments == null) {
                                val task = ActivityUiTask(activity, null, 12)
                                label = 1
                                if (CoroutineBuilders.withContext(Dispatchers.Main, task, this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                return Unit
                            }
                            // This is a plain call, not a suspending one, so it runs on the thread
                            // this body is currently running on.
                            val response = activity.app.ticketClient.replyToTicket(ticketId, capturedO as String, attachments)
                            val task = TicketUiTask(activity, response, ticketId, null, 2)
                            label = 2
                            if (CoroutineBuilders.withContext(Dispatchers.Main, task, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        } catch (e: Exception) {
                            e
                        }
                    }
                    // Resumes after either main-thread task. A failure delivered here takes the
                    // same logging and error path as a failure before suspension.
                    1, 2 -> try {
                        result.getOrThrow()
                        return Unit
                    } catch (e: Exception) {
                        e
                    }
                    // After the error task, a failure is rethrown instead of being handled again,
                    // so the error path runs at most once per run.
                    3 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Log.w("sampleapp", "Failed to reply to ticket $ticketId", failure)
                val task = ActivityUiTask(activity, null, 13)
                label = 3
                if (CoroutineBuilders.withContext(Dispatchers.Main, task, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            // Completes a purchase. It reads the token from the purchase JSON, sends a
            // CheckoutRequest for verification, acknowledges the purchase, then runs a main-thread
            // success task. A failure in any of these steps, including the success task, is logged
            // and a main-thread error task runs at label 2; a failure there propagates.
            4 -> {
                val purchase = capturedN as Purchase
                val activity = capturedO as MainActivity
                val failure: Exception = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val serverId = capturedL as String
                            val planId = capturedM as String
                            val purchaseJson = purchase.c
                            // The token key is preferred and purchaseToken is the fallback. For
                            // example, JSON holding only purchaseToken yields that value, because
                            // the inner optString is used as the outer default.
                            val purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
                            val requestObj = CheckoutRequest(serverId, "google_play", planId, purchaseToken)
                            activity.app.apiClient.verify(requestObj)
                            // Reached only when verify returned without throwing, so this body
                            // acknowledges only purchases that passed verification.
                            activity.billingManager.acknowledgePurchase(purchase)
                            val task = ActivityUpdateTask(activity, null, 9)
                            label = 1
                            if (CoroutineBuilders.withContext(Dispatchers.Main, task, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        } catch (e: Exception) {
                            e
                        }
                    }
                    1 -> try {
                        result.getOrThrow()
                        return Unit
                    } catch (e: Exception) {
                        e
                    }
                    // A failure of the error task itself propagates, so the error path is not
                    // repeated.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Log.e("sampleapp", "Play checkout verify failed; Google will auto-refund: " + failure.message, failure)
                val task = ActivityUiTask(activity, null, 14)
                label = 2
                if (CoroutineBuilders.withContext(Dispatchers.Main, task, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            // Runs a ScopedTask built from the receiver scope and the three captures inside
            // coroutineScope. When that call returns, at once or after resuming at label 1, the
            // body throws, so it has no normal completion.
            5 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = capturedL as PlatformTextInputSessionScope
                    val initializer = capturedM as Function1<Any?, Any?>
                    val inputState = capturedN as InputStateHolder
                    val config = capturedO as InputSessionConfig
                    val task = ScopedTask(scope, initializer, inputState, config, null, 3)
                    label = 1
                    if (CoroutineBuilders.coroutineScope(task, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                throw NoWhenBranchMatchedException()
            }
            // Applies one sharing command to the shared state. Ordinal 0 (START) collects upstream
            // into the state until that collection ends. Ordinal 1 does nothing. Ordinal 2 resets
            // the state to the initial value, or throws if the initial value is the
            // FlowOps.noValue marker. Any other ordinal throws.
            6 -> {
                val state = capturedN as SharedValueFlow
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val ordinal = (capturedL as SharingCommand).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) throw NoWhenBranchMatchedException()
                            val initialValue = capturedO as Float?
                            if (initialValue === FlowOps.noValue) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            state.updateState(null, initialValue)
                        }
                    } else {
                        val upstream = capturedM as FlowSource
                        label = 1
                        // The shared state itself is the collector, so every upstream value is
                        // emitted into it.
                        if (upstream.collect(state, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Starts sharing upstream into sharedFlow according to the SharingStarted captured in
            // capturedL. Eagerly collects at once. Lazily first waits on the subscriber count,
            // then collects at label 3. Any other strategy is turned into a command stream, and a
            // variant-6 body runs for each command.
            7 -> {
                val upstream = capturedM as FlowSource
                val sharedFlow = capturedN as SharedValueFlow
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val start = capturedL as SharingStarted
                        if (start === SharingStarted.Eagerly) {
                            label = 1
                            if (upstream.collect(sharedFlow, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        if (start !== SharingStarted.Lazily) {
                            // For a custom strategy, the commands are derived from the flow of
                            // subscriber counts.
                            val subscriptionCount = sharedFlow.subscriptionCount()
                            val transform = CommandTransform(start, null)
                            val emptyContext = EmptyCoroutineContext
                            val overflow = BufferOverflow.SUSPEND
                            val latestCommands = LatestTransformFlow(transform, subscriptionCount, emptyContext, -2, overflow)
                            val predicate = CommandPredicate(2, null, 0)
                            val commands = FlowOps.distinct(FlowOps.distinct(FilteringFlow(latestCommands, predicate, 0)))
                            val initialValue = capturedO as Float?
                            val onCommand = AppCoroutine(upstream, sharedFlow, initialValue, null, 6)
                            label = 4
                            val latestAction = LatestAction(onCommand, null)
                            // Collected into a discarding collector, so this flow runs only for
                            // the side effects of the command actions. The body ends when the
                            // collection ends.
                            val collected = LatestTransformFlow(latestAction, commands, emptyContext, -2, overflow)
                                .fuse(emptyContext, 0, overflow)
                                .collect(DiscardingCollector.instance, this)
                            if (collected === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        val subscriptionCount = sharedFlow.subscriptionCount()
                        val predicate = CountPredicate(2, null)
                        label = 2
                        // Suspends until the subscriber count satisfies CountPredicate, then falls
                        // through to the collect at label 3.
                        if (FlowOps.awaitFirst(subscriptionCount, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    2 -> result.getOrThrow()
                    3, 4 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached only in the Lazily case, either directly or after resuming at label 2.
                label = 3
                if (upstream.collect(sharedFlow, this) !== COROUTINE_SUSPENDED) return Unit
                return COROUTINE_SUSPENDED
            }
            // Requests a scroll-capture image for the captured scroll bounds in the session. The
            // bounds that come back are handed to the consumer as an android Rect.
            8 -> {
                val newBounds: Any?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    newBounds = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val controller = capturedL as ScrollCaptureController
                    val session = capturedM as ScrollCaptureSession
                    val scrollBounds = capturedN as Rect
                    val left = scrollBounds.left
                    val top = scrollBounds.top
                    val right = scrollBounds.right
                    val bottom = scrollBounds.bottom
                    // The Rect is copied into IntRect field by field, keeping the same edges.
                    val bounds = IntRect(left, top, right, bottom)
                    label = 1
                    // Resumes at label 1 with an IntRect describing the captured area.
                    newBounds = ScrollCaptureController.requestImage(controller, session, bounds, this)
                    if (newBounds === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val capturedBounds = newBounds as IntRect
                val captureRequest = capturedO as Consumer<Rect>
                // For example, a returned IntRect(0, 0, 1080, 500) reaches the consumer as Rect(0,
                // 0, 1080, 500).
                captureRequest.accept(capturedBounds.toAndroidRect())
                return Unit
            }
            // Settles a transition state on target. If target is not the current state, it snaps
            // by running TransitionSnapTask under the state's mutex, or returns at once when there
            // is no transition. If target is already current, fraction is animated from its
            // present value, with frames going to TransitionFrameUpdate.
            9 -> {
                val target = capturedN as NavBackStackEntry
                val transitionState = capturedM as TransitionState
                if (label != 0) {
                    // Both the snap and the animation end the body when they resume, so only their
                    // failure is checked here.
                    if (label != 1 && label != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val scope = capturedL as CoroutineScope
                val currentState = transitionState.currentState
                val fraction = transitionState.fraction
                if (currentState.value != target) {
                    label = 1
                    val transition = transitionState.transition
                    if (transition != null &&
                        MutatorOps.mutate(
                            transitionState.mutex,
                            TransitionSnapTask(transition, transitionState, target, null),
                            this,
                        ) === COROUTINE_SUSPENDED
                    ) {
                        return COROUTINE_SUSPENDED
                    }
                    return Unit
                } else {
                    // Converts nanoseconds to milliseconds. For example, 300,000,000 ns gives 300
                    // ms.
                    val durationMillis = ((capturedO as AnimatedTransition).durationNanos.value as Number).toLong() / 1000000
                    val startFraction = fraction.floatValue
                    // The tween length scales with fraction. At fraction 0.5 with 300 ms it lasts
                    // 150 ms, which matches the rate of a full run.
                    val spec = AnimationOps.tween((fraction.floatValue * durationMillis).toInt(), 6, null)
                    val update = TransitionFrameUpdate(scope, transitionState, target, 7)
                    label = 2
                    if (AnimationOps.animate(startFraction, 0.0f, 0.0f, spec, update, this) !== COROUTINE_SUSPENDED) {
                        return Unit
                    }
                }
                return COROUTINE_SUSPENDED
            }
            // Animates animatedValue toward the captured target using the spec currently in
            // specState. It then passes the current value to the listener held in listenerState.
            // If the target already equals the animation's target, nothing runs and the listener
            // is not called.
            10 -> {
                val animatedValue = capturedO as AnimatedValue
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    if (capturedN == animatedValue.targetValueState.value) {
                        return Unit
                    }
                    val specState = capturedL as MutableState<*>
                    // The spec is read when the run starts, so it is the latest value stored in
                    // specState at that moment.
                    val spec = specState.value as AnimationSpec<Any?>
                    label = 1
                    if (AnimatedValue.animateTo(animatedValue, capturedN, spec, null, this, 12) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The listener is read only after the animation finishes, so the one stored at
                // that time is called. A null listener means no call.
                val listenerState = capturedM as MutableState<*>
                val listener = listenerState.value as Function1<Any?, Any?>?
                listener?.invoke(animatedValue.currentValue())
                return Unit
            }
            // Drives frames without end. Each iteration awaits a frame with a FrameStep that
            // shares durationScale. Whenever the scale is 0 after a frame, it waits for the
            // scope's state flow to satisfy ResumePredicate before the next frame. The scale
            // starts at 1.0 and is kept in capturedM across suspensions, with the scope in
            // capturedN.
            11 -> {
                val scope: CoroutineScope
                val durationScale: Ref.FloatRef
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        durationScale = capturedM as Ref.FloatRef
                        scope = capturedN as CoroutineScope
                        result.getOrThrow()
                    } else {
                        durationScale = capturedM as Ref.FloatRef
                        scope = capturedN as CoroutineScope
                        result.getOrThrow()
                        // A resume at label 1 re-enters here after the frame call, so the zero
                        // check inside the loop is repeated before looping.
                        if (durationScale.element == 0.0f) {
                            val stateFlow = RuntimeOps.observeChanges(ScopeStateReader(scope, 1))
                            val predicate = ResumePredicate(2, null)
                            capturedN = scope
                            capturedM = durationScale
                            label = 2
                            if (FlowOps.awaitFirst(stateFlow, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                } else {
                    result.getOrThrow()
                    scope = capturedN as CoroutineScope
                    // A fresh scale is created at each start. Only FrameStep and this body share
                    // it.
                    durationScale = Ref.FloatRef()
                    durationScale.element = 1.0f
                }
                while (true) {
                    val frameState = capturedL as MutableState<*>
                    val driver = capturedO as AnimationDriver
                    val step = FrameStep(frameState, driver, durationScale, scope, 3)
                    // Saved before each frame wait so that a resume at label 1 gets the scope and
                    // scale back.
                    capturedN = scope
                    capturedM = durationScale
                    label = 1
                    // A policy element in the context is rejected.
                    if (context[InfinitePolicy.key] != null) {
                        throw ClassCastException()
                    }
                    if (RuntimeOps.frameClock(context).awaitFrame(step, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    // If the scale is 0 after the frame, no further frame is requested until the
                    // state flow yields a value the predicate accepts.
                    if (durationScale.element == 0.0f) {
                        val stateFlow = RuntimeOps.observeChanges(ScopeStateReader(scope, 1))
                        val predicate = ResumePredicate(2, null)
                        capturedN = scope
                        capturedM = durationScale
                        label = 2
                        if (FlowOps.awaitFirst(stateFlow, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
            }
            // Runs a scroll animation through the node's scroller at default priority, keeping
            // animationRunning set while it runs. A normal finish resumes the pending requests.
            // Every exit then resets animationRunning and trackingFocus and calls cancelAll on the
            // requests, and any failure is rethrown. A CancellationException is also passed to
            // cancelAll.
            12 -> {
                val node = capturedM as ViewportScrollNode
                val requests = node.requests
                var cancellation: CancellationException? = null
                val job: Job?
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    // On resume the scroll task already exists, so no job is needed again.
                    job = null
                } else {
                    result.getOrThrow()
                    job = CoroutineBuilders.job((capturedL as CoroutineScope).coroutineContext)
                }
                try {
                    if (label == 1) {
                        result.getOrThrow()
                    } else {
                        node.animationRunning = true
                        val scroller = node.scroller
                        val priority = MutatePriority.Default
                        val calculator = capturedN as ScrollCalculator
                        val animationState = capturedO as ScrollAnimationState
                        // The receiver scope's job is handed to the scroll task.
                        val task = ScopedTask(calculator, node, animationState, job, null, 7)
                        label = 1
                        if (scroller.scroll(priority, task, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    // Requests are resumed only when the scroll finished without throwing.
                    requests.resumeAll()
                } catch (e: CancellationException) {
                    cancellation = e
                    node.animationRunning = false
                    requests.cancelAll(cancellation)
                    node.trackingFocus = false
                    throw e
                } catch (e: Throwable) {
                    node.animationRunning = false
                    requests.cancelAll(cancellation)
                    node.trackingFocus = false
                    throw e
                }
                // Each exit path performs the same three resets in the same order, so
                // animationRunning is cleared whenever this body ends.
                node.animationRunning = false
                requests.cancelAll(null)
                node.trackingFocus = false
                return Unit
            }
            else -> {
                // Handles each pointer gesture through awaitEachGesture, using a GestureTask built
                // from the receiver scope, the press callback, the optional tap callback and a
                // PressScope over the pointer scope. The body finishes when that call returns.
                val pointerScope = capturedM as PointerInputScope
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val scope = capturedL as CoroutineScope
                    val pressScope = PressScope(pointerScope)
                    val onPress = capturedN as Function3<Any?, Any?, Any?, Any?>
                    val onTap = capturedO as Function1<Any?, Any?>?
                    val gesture = GestureTask(scope, onPress, onTap, pressScope, null)
                    label = 1
                    if (GestureOps.awaitEachGesture(pointerScope, gesture, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
