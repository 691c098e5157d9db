/*
 * Packs many unrelated deferred jobs into one Runnable. The constructor fixes a target object and
 * an integer kind, and run() casts the target to the type that kind expects and performs that job
 * once. The jobs share no state through this class: each reads and writes only fields of its own
 * target, so ordering and threading depend on whoever posts the runnable. Several branches drain a
 * batch of queued work in one pass, such as byte writes, keyboard commands or semantics diffs, and
 * then clear the target's pending or draining flag.
 */
package app.runner

import android.content.SharedPreferences
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.g0_2
import app.actions.ActionLambda
import androidx.core.view.SoftwareKeyboardControllerCompat
import app.compat.CompatActivity
import app.compat.PendingTask
import app.compat.ToolbarHelper
import app.drag.HostView
import app.drag.NodeEntry
import app.drag.NodeSnapshot
import app.drag.SemanticsDelegate
import app.emoji.FontLoader
import app.input.InputCommand
import app.input.InputSession
import app.metadata.MetadataParser
import androidx.compose.ui.semantics.SemanticsProperties
import app.service.FlowResource
import app.service.ServiceIntentRequest
import app.storage.ApiClient
import app.net.CancellableTask
import app.tasks.ViewHost
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.TraceCompat
import app.typeface.TypefaceFactory
import app.vpn.TcpRetryAction
import app.vpn.TunnelConnection
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.e_2
import java.io.IOException
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.ArrayDeque

/**
 * The target must be the exact type its kind's branch casts to; a mismatch fails with
 * ClassCastException when run() executes.
 */
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {
    /**
     * The when has no else and no branch for 15, so an unlisted kind returns without doing
     * anything.
     */
    override fun run() { when (kind) {
            0 -> (target as IconAnimator).updateIcon(true)
            1 -> (target as PopupIconDelegate).run {
                // Popup visibility is read once, so the icon and popupShown see the same value.
                val isShown = dropdown.isPopupShowing
                updateIcon(isShown)
                popupShown = isShown
            }
            2 -> (target as TextInputLayout).i.requestLayout()
            3 -> (target as ProcessLifecycleOwner).run {
                val registry = k
                if (g == 0) {
                    h = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs h to be set, either by the check just above or by an earlier run;
                // when both fire in one run, ON_PAUSE is dispatched first.
                if (f == 0 && h) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    i = true
                }
            }
            4 -> (target as HostView).run {
                // The flag is cleared first. The !! throws if no event is stored, and the check
                // below throws unless it is the hover-exit event named in the message.
                hoverExitScheduled = false
                val event = lastHoverEvent!!
                if (event.actionMasked != 10) throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                sendHoverExit(event)
            }
            5 -> (target as SemanticsDelegate).run {
                // Each Trace section closes in finally, so a throw can't leave it open;
                // semanticsCheckPending is cleared only if both steps return normally.
                Trace.beginSection("measureAndLayout")
                try {
                    view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                semanticsCheckPending = false
            }
            6 -> (target as CompatActivity).invalidateOptionsMenu()
            7 -> (target as PendingTask).run {
                val task = pending
                if (task != null) {
                    task.run()
                    // pending is cleared only after the task returns, so a task that throws stays
                    // pending.
                    pending = null
                }
            }
            8 -> ToolbarHelper.refresh(target as ToolbarHelper)
            9 -> (target as e_2).e()
            10 -> (target as ViewHost).run {
                // Since run is inline, this return leaves run() entirely: nothing is diffed and
                // checkPending keeps its value.
                if (!isCaptureEnabled()) return
                val previous = previousNodes; val host = view
                host.measureAndLayout(true)
                // Structural diff and update run against previousRoot before the text pass below,
                // which compares each current node with its snapshot from the last pass.
                diffSubtree(host.semanticsOwner.rootNode(), previousRoot)
                updateSubtree(host.semanticsOwner.rootNode(), previousRoot)
                // Walk the hash table groups; a metadata byte below 0x80 marks an occupied slot
                val current = currentNodes()
                val currentKeys = current.keys
                val currentMeta = current.metadata
                val lastGroup = currentMeta.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = currentMeta[group]
                        // The expression equals the mask only when every byte of the word has its
                        // high bit set and its low bit clear; such a group holds no byte below
                        // 0x80 and is skipped.
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // For a group before lastGroup, group - lastGroup is negative, its
                            // inv() is non-negative and the shift gives 0, so 8 slots. At group ==
                            // lastGroup, inv() of 0 is -1, the shift gives 1, and only 7 slots are
                            // scanned.
                            val slots = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    // The key index is group times 8 plus slot; group 2, slot 3
                                    // gives index 19.
                                    val key = currentKeys[(group shl 3) + slot]
                                    val old = previous.get(key) as NodeSnapshot?
                                    val entry = current.get(key) as NodeEntry?
                                    val node = entry?.node
                                    if (node == null) {
                                        throw NoSuchElementException("no value for specified key")
                                    }
                                    val semNode = node.id
                                    val config = node.config
                                    val dict = config.props
                                    // A node with no snapshot is new, so its text is reported
                                    // whenever it carries a Text property.
                                    if (old == null) {
                                        for ((propKey, _) in config as Iterable<Map.Entry<*, *>>) {
                                            val textKey = SemanticsProperties.Text
                                            if (propKey == textKey) {
                                                val value = dict[textKey] as List<*>?
                                                sendTextChanged((if (value != null) value.firstOrNull() as AnnotatedString? else null).toString(), semNode)
                                            }
                                        }
                                    } else {
                                        for ((propKey, _) in config as Iterable<Map.Entry<*, *>>) {
                                            val textKey = SemanticsProperties.Text
                                            if (propKey == textKey) {
                                                // Only the first AnnotatedString of each Text list
                                                // is compared, so a node whose first text stays
                                                // equal sends nothing.
                                                val oldValue = old.config.props[textKey] as List<*>?
                                                val value = if (oldValue != null) oldValue.firstOrNull() as AnnotatedString? else null
                                                val newValue = dict[textKey] as List<*>?
                                                val nv = if (newValue != null) newValue.firstOrNull() as AnnotatedString? else null
                                                if (value != nv) sendTextChanged(nv.toString(), semNode)
                                            }
                                        }
                                    }
                                }
                                // Shifting by 8 brings the next slot's metadata byte into the low
                                // bits.
                                word = word shr 8
                            }
                            // Fewer than 8 slots means the last group was just scanned, so the
                            // walk ends.
                            if (slots != 8) break
                        }
                        if (group == lastGroup) break
                        group++
                    }
                }
                // Old snapshots are dropped and rebuilt from the current map, so the next pass
                // diffs against this one.
                previous.clear()
                val latest = currentNodes()
                val latestKeys = latest.keys
                val latestValues = latest.values
                val latestMeta = latest.metadata
                val lastLatest = latestMeta.size - 2
                if (lastLatest >= 0) {
                    var group = 0
                    while (true) {
                        var word = latestMeta[group]
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slots = 8 - ((group - lastLatest).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val index = (group shl 3) + slot
                                    val key = latestKeys[index]
                                    val entry = latestValues[index] as NodeEntry
                                    previous.set(key, NodeSnapshot(entry.node, currentNodes()))
                                }
                                word = word shr 8
                            }
                            if (slots != 8) break
                        }
                        if (group == lastLatest) break
                        group++
                    }
                }
                // previousRoot and checkPending are set last, so if anything above throws, the
                // pass still counts as pending.
                previousRoot = NodeSnapshot(host.semanticsOwner.rootNode(), currentNodes()); checkPending = false
            }
            11 -> (target as FontLoader).run {
                synchronized(lock) {
                    // With no callback, the branch returns before fetching anything.
                    if (callback == null) return
                }
                // Any throwable from the fetch, the typeface and metadata build, or the success
                // delivery is caught and becomes failure.
                val failure: Throwable? = try {
                    val result = fetchFont()
                    val e3 = result.status
                    if (e3 == 2) {
                        synchronized(lock) { }
                    }
                    // Any nonzero status aborts, with the status in the message.
                    if (e3 != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($e3)")
                    }
                    val repo = try {
                        // buildTypeface stays open around both inner sections and is closed by the
                        // outer finally, keeping the sections nested.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fonts = arrayOf(result)
                        TraceCompat.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceFactory.impl.createTypeface(context, fonts, 0)
                        } finally {
                            // This closes the section that TraceCompat opened just above, keeping
                            // begin/end pairs balanced.
                            Trace.endSection()
                        }
                        val buffer = androidx.core.graphics.TypefaceCompatUtil.mmap(context, null, result.source)
                        // Both the mapped buffer and the typeface are required; if either is null,
                        // the build aborts.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            FlowResource(typeface, MetadataParser.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(lock) {
                        // The callback is read again under lock, so if it was cleared meanwhile,
                        // nothing is delivered.
                        callback?.H(repo)
                    }
                    finish()
                    null
                } catch (th: Throwable) {
                    th
                }
                // On failure, the error goes to G and finish() runs, as on the success path.
                if (failure != null) {
                    synchronized(lock) {
                        callback?.G(failure)
                    }
                    finish()
                }
            }
            12 -> (target as TunnelConnection).run {
                val looper = context
                // The socket is created, passed to vpnService.protect, then connected to the
                // address built from the raw bytes in secret and the port in mode. Connecting a
                // DatagramSocket sends no packet; it only fixes the remote peer.
                val sock = try {
                    val socket = DatagramSocket()
                    vpnService.protect(socket)
                    socket.connect(InetSocketAddress(InetAddress.getByAddress(secret), mode))
                    socket
                } catch (t: Throwable) {
                    // Any failure in those steps, including an address byte array of invalid
                    // length, posts a retry action and returns without the success post.
                    looper.post(TcpRetryAction(this, 3))
                    return
                }
                // Both outcomes go back through context.post, so the follow-up runs wherever that
                // target runs posted work.
                looper.post(ActionLambda(this, 10, sock))
            }
            13 -> (target as CancellableTask).run {
                while (true) {
                    // draining is cleared in the same locked step that finds the queue empty. The
                    // lock is released before writing, so other threads can enqueue during a
                    // write.
                    val task = synchronized(lock) { if (queue.isEmpty()) { draining = false; null } else { queue.removeFirst() } } ?: break
                    // Each item pairs the bytes to write with a callback that receives null on
                    // success or the error.
                    val t = task as Pair<Any?, Any?>; val d = t.first as ByteArray; val s = t.second as ((Any?) -> Any?); val o = output
                    // When cancelled or without an output, each remaining item still gets its
                    // callback with an IOException rather than being dropped silently.
                    if (cancelled || o == null) { s.invoke(IOException("cancelled")); continue }
                    try { o.write(d); o.flush(); s.invoke(null) } catch (e: Throwable) { s.invoke(e) }
                }
            }
            14 -> (target as CancellableTask).run {
                while (true) {
                    val task = synchronized(lock) { if (queue.isEmpty()) { draining = false; null } else { queue.removeFirst() } } ?: break
                    // Same drain as kind 13, except the callback may be null and the error message
                    // differs.
                    val t = task as Pair<Any?, Any?>; val d = t.first as ByteArray; val s = t.second as ((Any?) -> Any?)?; val o = output
                    if (cancelled || o == null) { s?.invoke(IOException("not connected")); continue }
                    try { o.write(d); o.flush(); s?.invoke(null) } catch (e: Throwable) { s?.invoke(e) }
                }
            }
            16 -> (target as CarouselLayoutManager).l0()
            17 -> (target as InputSession).run {
                val pipe = pipeline; pendingUpdate = null
                val queue = commands
                var kbShow: Boolean? = null; var ignore: Boolean? = null
                val count = queue.size; val items = queue.items
                // Only the final flags matter. Ordinal 0 sets both true, ordinal 1 sets both
                // false, and ordinals 2 and 3 change only ignore while kbShow is not false. For
                // example, [1, 0] ends true/true, so input restarts and the keyboard shows; [0, 1]
                // ends false/false, so it hides and input restarts afterwards.
                for (j in 0 until count) {
                    val command = items[j] as InputCommand
                    when (command.ordinal) {
                        0 -> { kbShow = true; ignore = true }
                        1 -> { kbShow = false; ignore = false }
                        2, 3 -> if (kbShow != false) ignore = command == InputCommand.ShowKeyboard
                    }
                }
                // The batch is cleared before the calls below run, so each command is applied in
                // one pass only.
                queue.clear()
                // restartInput runs before show when kbShow is true, after hide when it is false,
                // and not at all when it is null.
                if (kbShow == true) { ((pipe.inputMethodManager as Lazy<Any?>).value as InputMethodManager).restartInput(pipe.view as View) }
                val visible = ignore
                if (visible != null) {
                    if (visible) ((pipe.keyboardHolder as g0_2).g as SoftwareKeyboardControllerCompat).show()
                    else ((pipe.keyboardHolder as g0_2).g as SoftwareKeyboardControllerCompat).hide()
                }
                if (kbShow == false) { ((pipe.inputMethodManager as Lazy<Any?>).value as InputMethodManager).restartInput(pipe.view as View) }
            }
            18 -> (target as ApiClient).run {
                // The deque's own monitor is held while building and committing the string, so
                // code that locks the deque can't change it mid-write.
                synchronized(entries as ArrayDeque<*>) {
                    val editor = (prefs as SharedPreferences).edit()
                    // Every entry is followed by separator, including the last: entries a and b
                    // with separator "," give "a,b,".
                    editor.putString(key as String, buildString { for (entry in entries as ArrayDeque<String>) { append(entry); append(separator as String) } })
                    // commit() writes synchronously, so this runnable blocks until the preference
                    // is saved.
                    editor.commit()
                }
            }
            19 -> (target as ServiceIntentRequest).run {
                // Logs the timeout and completes completion with null, ending the wait without a
                // result.
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${intent.action} finishing.")
                completion.complete(null)
            }
        }
    }
}
