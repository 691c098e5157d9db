/*
 * Runs one of several no-argument actions, chosen by an integer kind, on a receiver object whose
 * type depends on that kind. The kinds cover content capture setup, clearing or reading a view's
 * focus, releasing a resource, and the main screen's connect, purchase, sign-in, sign-out and
 * server-list flows. One kind applies a batch of pending focus invalidations. That batch reads
 * three node sets and a set of invalidated targets from a FocusInvalidator and processes
 * properties nodes first, then event nodes, then target nodes, because each phase reads what the
 * earlier phase collected. It clears every set before calling onApply, and kinds 0 and 2 return a
 * value while every other kind returns Unit.
 */
package app.drag

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import android.widget.Toast
import androidx.lifecycle.lifecycleScope

import capture.ContentCaptureSessionWrapper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.sylaren.R
import com.sylaren.android.MainActivity
import common.Releasable
import compat.ViewApi29Helper
import compat.ViewApi30Helper
import app.tasks.RunnableTask
import coroutines.CoroutineBuilders
import androidx.compose.ui.focus.FocusEventModifierNode
import focus.FocusEvents
import focus.FocusInvalidator
import androidx.compose.ui.focus.FocusPropertiesModifierNode
import focus.FocusStatus
import androidx.compose.ui.focus.FocusTargetModifierNode
import app.main.ApiRequestRunner
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import node.NodeTraversal
import kotlinx.coroutines.Dispatchers
import com.google.android.gms.tasks.TaskExecutors
import tasks.TaskSource
import text.TextController
import ui.AppTokenCallback
import ui.MainActivityCallback
import app.main.MainActivityTask
import app.main.StartupDataLoader
import androidx.compose.runtime.collection.MutableVector
import app.ui.bandwidth.ConnectionState

/**
 * The constructor arguments other than kind go unchanged to the superclass, and kind alone selects
 * the branch of invoke. Each branch casts the receiver with as to the type it expects, so pairing
 * a kind with a receiver of another type throws ClassCastException when invoked.
 */
class ActionDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.i(arity, flags, owner, receiver, name, signature), () -> Any? {
    /**
     * Dispatches on kind. Kinds 3 and 4 share a branch, and any kind not listed, such as 17 or a
     * negative value, falls to the TextController refresh branch instead of failing.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val view = receiver as View
                // The API levels are checked separately. On 30 and above the view is first given
                // importantForContentCapture value 1, and on 29 and above its session is fetched.
                // Below 29 the result is always null, and on 29 or later it is null whenever the
                // view has no session.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    ViewApi30Helper.setImportantForContentCapture(view, 1)
                }
                if (sdk >= 29) {
                    val session: ContentCaptureSession? = ViewApi29Helper.getContentCaptureSession(view)
                    if (session != null) {
                        // Wraps the session together with the view it was taken from.
                        return ContentCaptureSessionWrapper(session, view)
                    }
                }
                return null
            }
            1 -> {
                val fv = receiver as FocusableView
                // Clears focus only when the view itself is focused or contains the focused view,
                // so calling this on an unfocused view does nothing and still returns Unit.
                if (fv.isFocused || fv.hasFocus()) {
                    fv.clearFocus()
                }
            }
            2 -> {
                // Returns the rectangle directly; this branch and the content capture branch are
                // the only ones whose result is not Unit.
                return (receiver as FocusableView).focusedRect()
            }
            3, 4 -> {
                (receiver as Releasable).release()
            }
            5 -> {
                val activity = receiver as MainActivity
                // The whole connect toggle is ignored while the activity reports itself busy.
                if (!activity.isBusy) {
                    // Dispatches on the state's ordinal: 0 starts a connection, 1 through 3
                    // disconnect, and any higher ordinal throws NoWhenBranchMatchedException.
                    when (activity.connectionState.ordinal) {
                        0 -> {
                            // The checks run in order and stop at the first that fails: a country
                            // must be selected, then the user must be signed in, then premium.
                            // Only when all three pass does connect run. For example, a signed-in
                            // non-premium user with a country selected reaches the paywall.
                            if (activity.selectedCountry == null) {
                                Toast.makeText(activity, activity.getString(R.string.toast_select_server), Toast.LENGTH_SHORT).show()
                            } else if (!activity.app.getAuthRepository().store.isSignedIn()) {
                                activity.showSignIn(true, false)
                            } else if (!activity.isPremiumUser()) {
                                // Marks that a connection should follow a purchase before opening
                                // the paywall; connect itself is not called on this path.
                                activity.setConnectAfterPurchase(true)
                                activity.openPaywall()
                            } else {
                                activity.connect()
                            }
                        }
                        1, 2, 3 -> {
                            // Any of the three non-zero states disconnects, passing "user_toggle"
                            // as the reason.
                            activity.disconnect("user_toggle")
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            6 -> {
                val activity = receiver as MainActivity
                // Clears the user snapshot before showing the success toast and refreshing the
                // account. It then launches MainActivityTask variant 6 in the activity's lifecycle
                // scope, so the coroutine is bound to that lifecycle.
                activity.userSnapshot.value = null
                Toast.makeText(activity, activity.getString(R.string.toast_payment_success), Toast.LENGTH_SHORT).show()
                activity.refreshAccount()
                CoroutineBuilders.launch(activity.lifecycleScope, null, MainActivityTask(activity, null, 6), 3)
            }
            7 -> {
                val activity = receiver as MainActivity
                // Does nothing when signed out; otherwise sets unusedFlag and starts
                // StartupDataLoader variant 1 on Dispatchers.IO. Kind 9 follows the same steps
                // with unusedStatus and variant 0.
                if (activity.app.getAuthRepository().store.isSignedIn()) {
                    activity.unusedFlag.value = true
                    val lifecycleScope = activity.lifecycleScope
                    CoroutineBuilders.launch(lifecycleScope, Dispatchers.IO, StartupDataLoader(activity, null, 1), 2)
                }
            }
            8 -> {
                val activity = receiver as MainActivity
                // Shows the stats prefs only on non-tablet devices and only when statsPrefs is
                // non-null; the callback carries the activity with variant 4.
                if (!activity.isTablet) {
                    val prefs = activity.statsPrefs
                    if (prefs != null) {
                        prefs.show(activity, true, MainActivityCallback(activity, 4))
                    }
                }
            }
            9 -> {
                val activity = receiver as MainActivity
                if (activity.app.getAuthRepository().store.isSignedIn()) {
                    activity.unusedStatus.value = true
                    val lifecycleScope = activity.lifecycleScope
                    CoroutineBuilders.launch(lifecycleScope, Dispatchers.IO, StartupDataLoader(activity, null, 0), 2)
                }
            }
            10 -> {
                val activity = receiver as MainActivity
                val app = activity.app

                // Delete the push token
                val messaging = synchronized(FirebaseMessaging::class.java) {
                    // getInstance is called while holding the FirebaseMessaging class lock. The
                    // work in RunnableTask variant 6 runs on the messaging instance's executor and
                    // finishes through completion. AppTokenCallback variant 2 is attached to the
                    // resulting task on the main thread, so sign-out continues without waiting for
                    // it.
                    FirebaseMessaging.getInstance()
                }
                val completion = TaskSource()
                messaging.f.execute(RunnableTask(messaging, 6, completion))
                val deleteTask = completion.task
                val onSuccessRunnable = AppTokenCallback(app, 2)
                deleteTask.addListener(TaskExecutors.MAIN_THREAD, onSuccessRunnable)

                val repo = app.getAuthRepository()
                val prefs = repo.store
                // The token is read before the preferences are cleared; after the clear it could
                // not be passed to the background thread below.
                val token = prefs.getToken()
                val editor = prefs.sharedPreferences.edit()
                editor.clear()
                // apply changes the in-memory state at once and writes to disk asynchronously, so
                // later reads in this process already see an empty store.
                editor.apply()
                // The background thread running RunnableTask variant 1 starts only when a token
                // was stored; a null token skips it.
                if (token != null) {
                    Thread(RunnableTask(repo, 1, token)).start()
                }

                // Clear the API cache
                val cacheEditor = app.apiCache.sharedPreferences.edit()
                cacheEditor.clear()
                cacheEditor.apply()
                // Resets the activity's account state to no current user, not premium, no plan
                // time left and an empty trial message.
                activity.setCurrentUser(null)
                activity.isPremium.value = false
                activity.planTimeLeft.value = null
                activity.trialMessage.value = ""
                val countryJob = activity.countryLoadJob
                // A null job means no country load is tracked and nothing is cancelled; the list
                // and selection are cleared either way.
                countryJob?.cancel(null)
                activity.countries.clear()
                activity.setSelectedCountry(null)
                // Disconnects, passing "sign_out" as the reason, only when the state is not
                // already DISCONNECTED.
                if (activity.connectionState != ConnectionState.DISCONNECTED) {
                    activity.disconnect("sign_out")
                }
            }
            11 -> {
                val activity = receiver as MainActivity
                // Signed-out users get the sign-in screen with both flags false. Signed-in users
                // go straight to the paywall without the premium check that the connect toggle
                // makes.
                if (!activity.app.getAuthRepository().store.isSignedIn()) {
                    activity.showSignIn(false, false)
                } else {
                    activity.openPaywall()
                }
            }
            12 -> {
                val activity = receiver as MainActivity
                // Ignored while countries are loading or the activity is busy. Otherwise
                // signed-out users see sign-in with its second flag true, and signed-in users get
                // the server list.
                if (!activity.countryLoading.value && !activity.isBusy) {
                    if (!activity.app.getAuthRepository().store.isSignedIn()) {
                        activity.showSignIn(false, true)
                    } else {
                        activity.openServerList()
                    }
                }
            }
            13 -> {
                val activity = receiver as MainActivity
                // Launches MainActivityTask variant 5 in the lifecycle scope with no dispatcher
                // given.
                CoroutineBuilders.launch(activity.lifecycleScope, null, MainActivityTask(activity, null, 5), 3)
            }
            14 -> {
                // Process the invalidated focus properties, focus event and focus target nodes
                val manager = receiver as FocusInvalidator
                // Phase order matters. Properties nodes add the targets they reach to
                // focusTargetNodes, event nodes then test their targets against that set, and the
                // targets are refreshed last.
                val inactive = FocusStatus.Inactive
                val focusEventNodes = manager.eventNodes
                val invalidatedTargets = manager.invalidatedTargets
                val focusTargetNodes = manager.targetNodes
                val focusPropertiesNodes = manager.propertiesNodes

                // Each metadata word describes eight slots; a byte below 0x80 marks an occupied slot
                val propertiesElements = focusPropertiesNodes.elements
                val propertiesMetadata = focusPropertiesNodes.metadata
                // Groups run from index 0 up to size minus 2; a metadata array shorter than two
                // words gives a negative bound, and the group loop is skipped.
                val propertiesLast = propertiesMetadata.size - 2
                if (propertiesLast >= 0) {
                    var group = 0
                    while (true) {
                        var slots = propertiesMetadata[group]
                        // Only groups whose masked word differs from the constant are scanned slot
                        // by slot; any other group is skipped whole.
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // For a group before the last, group minus propertiesLast is negative,
                            // its inversion is not negative, ushr 31 gives 0, and eight slots are
                            // scanned. At the last group the difference is 0, its inversion is -1,
                            // ushr 31 gives 1, and seven slots are scanned.
                            val slotCount = 8 - ((group - propertiesLast).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // The low byte of slots belongs to the current slot; the shift by
                                // 8 at the end of each slot moves the next slot's byte into place.
                                if ((slots and 0xffL) < 128L) {
                                    // The element index is group times eight plus slot, so group 2
                                    // slot 3 reads element 19.
                                    val propertiesNode = (propertiesElements[(group shl 3) + slot] as FocusPropertiesModifierNode) as Modifier.Node
                                    val self = propertiesNode.node
                                    // Detached properties nodes are skipped and add no targets.
                                    if (self.attached) {
                                        var stack: MutableVector<Modifier.Node>? = null
                                        var current: Modifier.Node? = self
                                        // Walks the node and its delegates. A
                                        // FocusTargetModifierNode is collected, and a
                                        // DelegatingNode whose kindSet has bit 0x400 has its
                                        // delegate chain scanned. With exactly one matching
                                        // delegate, the walk moves to it without the stack. With
                                        // two or more, the first match and each later match are
                                        // pushed, and current becomes null. Otherwise the next
                                        // node comes from NodeTraversal.pop, and the walk ends
                                        // when that yields null.
                                        while (current != null) {
                                            if (current is FocusTargetModifierNode) {
                                                focusTargetNodes.add(current)
                                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                                var delegate = current.delegate
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        if (++matches == 1) {
                                                            current = delegate
                                                        } else {
                                                            val pending = stack ?: MutableVector<Modifier.Node>(16)
                                                            stack = pending
                                                            if (current != null) {
                                                                pending.add(current)
                                                                current = null
                                                            }
                                                            pending.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            current = NodeTraversal.pop(stack)
                                        }
                                        val root = propertiesNode.node
                                        if (!root.attached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // branches is used as a stack popped from its end. It is
                                        // seeded with root.child, or with whatever
                                        // NodeTraversal.addChildren adds for root when root has no
                                        // child.
                                        val branches = MutableVector<Modifier.Node>(16)
                                        val firstChild = root.child
                                        if (firstChild == null) {
                                            NodeTraversal.addChildren(branches, root)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            var branch: Modifier.Node? = branches.removeAt(branches.size - 1) as Modifier.Node
                                            // A branch whose childKindSet lacks bit 0x400 is not
                                            // walked; its children are queued instead.
                                            if ((branch!!.childKindSet and 0x400) == 0) {
                                                NodeTraversal.addChildren(branches, branch)
                                                continue
                                            }
                                            // Otherwise the child chain is followed down to the
                                            // first node whose kindSet has bit 0x400, and targets
                                            // are collected from it by the same delegate walk. The
                                            // break ends this chain there, so nodes below that
                                            // first match are not visited from this branch.
                                            while (branch != null) {
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var nested: MutableVector<Modifier.Node>? = null
                                                    var member: Modifier.Node? = branch
                                                    while (member != null) {
                                                        if (member is FocusTargetModifierNode) {
                                                            focusTargetNodes.add(member)
                                                        } else if ((member.kindSet and 0x400) != 0 && member is DelegatingNode) {
                                                            var delegate = member.delegate
                                                            var matches = 0
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    if (++matches == 1) {
                                                                        member = delegate
                                                                    } else {
                                                                        val pending = nested ?: MutableVector<Modifier.Node>(16)
                                                                        nested = pending
                                                                        if (member != null) {
                                                                            pending.add(member)
                                                                            member = null
                                                                        }
                                                                        pending.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (matches == 1) {
                                                                continue
                                                            }
                                                        }
                                                        member = NodeTraversal.pop(nested)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == propertiesLast) {
                            break
                        }
                        group++
                    }
                }
                // Cleared before the event phase. Any properties node added after this point stays
                // in the set and makes the final emptiness check throw.
                focusPropertiesNodes.clear()

                val eventElements = focusEventNodes.elements
                val eventMetadata = focusEventNodes.metadata
                val eventLast = eventMetadata.size - 2
                if (eventLast >= 0) {
                    var group = 0
                    while (true) {
                        var slots = eventMetadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            val slotCount = 8 - ((group - eventLast).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val eventListener = eventElements[(group shl 3) + slot] as FocusEventModifierNode
                                    val eventNode = eventListener as Modifier.Node
                                    val self = eventNode.node
                                    if (!self.attached) {
                                        // A detached event node is told Inactive without any
                                        // search for targets.
                                        eventListener.onFocusEvent(inactive)
                                    } else {
                                        var target: FocusTargetModifierNode? = null
                                        var stack: MutableVector<Modifier.Node>? = null
                                        // requiresUpdate stays true unless a target found here is
                                        // already queued in focusTargetNodes. multipleTargets is
                                        // set once a second target is found, and target always
                                        // holds the most recent one.
                                        var requiresUpdate = true
                                        var multipleTargets = false
                                        var current: Modifier.Node? = self
                                        while (current != null) {
                                            if (current is FocusTargetModifierNode) {
                                                if (target != null) {
                                                    multipleTargets = true
                                                }
                                                // A target already queued for the target phase is
                                                // recorded in invalidatedTargets, and this event
                                                // node is not notified here. The target phase calls
                                                // FocusEvents.notifyEventNodes for every attached
                                                // target in invalidatedTargets.
                                                if (focusTargetNodes.contains(current)) {
                                                    invalidatedTargets.add(current)
                                                    requiresUpdate = false
                                                }
                                                target = current
                                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                                var delegate = current.delegate
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        if (++matches == 1) {
                                                            current = delegate
                                                        } else {
                                                            val pending = stack ?: MutableVector<Modifier.Node>(16)
                                                            stack = pending
                                                            if (current != null) {
                                                                pending.add(current)
                                                                current = null
                                                            }
                                                            pending.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            current = NodeTraversal.pop(stack)
                                        }
                                        val root = eventNode.node
                                        if (!root.attached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // Same descendant walk as in the properties phase, here
                                        // recording targets to pick a status instead of queuing
                                        // them.
                                        val branches = MutableVector<Modifier.Node>(16)
                                        val firstChild = root.child
                                        if (firstChild == null) {
                                            NodeTraversal.addChildren(branches, root)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            var branch: Modifier.Node? = branches.removeAt(branches.size - 1) as Modifier.Node
                                            if ((branch!!.childKindSet and 0x400) == 0) {
                                                NodeTraversal.addChildren(branches, branch)
                                            } else {
                                                while (branch != null) {
                                                    if ((branch.kindSet and 0x400) != 0) {
                                                        var nested: MutableVector<Modifier.Node>? = null
                                                        var member: Modifier.Node? = branch
                                                        while (member != null) {
                                                            if (member is FocusTargetModifierNode) {
                                                                if (target != null) {
                                                                    multipleTargets = true
                                                                }
                                                                if (focusTargetNodes.contains(member)) {
                                                                    invalidatedTargets.add(member)
                                                                    requiresUpdate = false
                                                                }
                                                                target = member
                                                            } else if ((member.kindSet and 0x400) != 0 && member is DelegatingNode) {
                                                                var delegate = member.delegate
                                                                var matches = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                                        if (++matches == 1) {
                                                                            member = delegate
                                                                        } else {
                                                                            val pending = nested ?: MutableVector<Modifier.Node>(16)
                                                                            nested = pending
                                                                            if (member != null) {
                                                                                pending.add(member)
                                                                                member = null
                                                                            }
                                                                            pending.add(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.child
                                                                }
                                                                if (matches == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            member = NodeTraversal.pop(nested)
                                                        }
                                                        break
                                                    }
                                                    branch = branch.child
                                                }
                                            }
                                        }
                                        // With more than one target the status comes from
                                        // FocusEvents.resolveFocusStatus, with exactly one it is
                                        // that target's status, and with none it is Inactive. For
                                        // example, two targets found with neither queued go
                                        // through resolveFocusStatus, while one queued target
                                        // among them skips the call entirely.
                                        if (requiresUpdate) {
                                            val lastTarget = target
                                            eventListener.onFocusEvent(
                                                if (multipleTargets) FocusEvents.resolveFocusStatus(eventListener)
                                                else if (lastTarget != null) lastTarget.getFocusStatus()
                                                else inactive
                                            )
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == eventLast) {
                            break
                        }
                        group++
                    }
                }
                // Event nodes are cleared here, but the target set is still needed by the last
                // phase.
                focusEventNodes.clear()

                val targetElements = focusTargetNodes.elements
                val targetMetadata = focusTargetNodes.metadata
                val targetLast = targetMetadata.size - 2
                if (targetLast >= 0) {
                    var group = 0
                    while (true) {
                        var slots = targetMetadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            val slotCount = 8 - ((group - targetLast).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val targetNode = targetElements[(group shl 3) + slot] as FocusTargetModifierNode
                                    // Detached targets are skipped and are neither refreshed nor
                                    // notified.
                                    if (targetNode.attached) {
                                        // The status is read before and after refreshFocusStatus.
                                        // Event nodes are notified when it changed, or when an
                                        // event node deferred to this target in the event phase,
                                        // even with an unchanged status.
                                        val previousStatus = targetNode.getFocusStatus()
                                        targetNode.refreshFocusStatus()
                                        if (previousStatus != targetNode.getFocusStatus() || invalidatedTargets.contains(targetNode)) {
                                            FocusEvents.notifyEventNodes(targetNode)
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == targetLast) {
                            break
                        }
                        group++
                    }
                }
                // Both target sets are cleared before onApply runs.
                focusTargetNodes.clear()
                invalidatedTargets.clear()
                manager.onApply.invoke()

                // The three checks run after onApply. Any node added to a set after that set was
                // cleared, by any call made during or after its phase, makes one of them throw.
                if (!focusPropertiesNodes.isEmpty()) {
                    throw IllegalStateException("Unprocessed FocusProperties nodes")
                }
                if (!focusEventNodes.isEmpty()) {
                    throw IllegalStateException("Unprocessed FocusEvent nodes")
                }
                if (!focusTargetNodes.isEmpty()) {
                    throw IllegalStateException("Unprocessed FocusTarget nodes")
                }
            }
            15 -> {
                val focusOwner = receiver as androidx.compose.ui.focus.b_2
                // Invokes c_3 only when f reports FocusStatus.Inactive; any other status does
                // nothing.
                if (focusOwner.f.getFocusStatus() == FocusStatus.Inactive) {
                    focusOwner.c_3.invoke()
                }
            }
            16 -> {
                val holder = receiver as TextController
                // reset runs before update.
                holder.reset()
                holder.update()
            }
            else -> {
                (receiver as TextController).refresh()
            }
        }
        // Branches that do not return early, including sign-out and the focus batch, end here with
        // Unit.
        return Unit
    }
}
