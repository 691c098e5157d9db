/*
 * Wraps one target object behind an integer kind, so a single class can act as any of the
 * listener, provider and helper interfaces it implements. Each constructor picks the kind and
 * builds or stores the target. Each method then casts the target to the type it needs: a multimap
 * over a scatter map, a notification Bundle, a support ticket API client, a drawing host, a text
 * selection controller, a menu presenter, a billing or fragment result sink, or a ContentInfo.
 * onActivityResult, get() and toString() branch on kind. Other methods only work on an instance
 * built with a matching target; otherwise the cast throws ClassCastException.
 */
package app.dispatch

import activityresult.ActivityOutcome
import activityresult.ActivityResultListener
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.BaseBundle
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.profileinstaller.ProfileInstallReceiver
import javax.inject.Provider
import browser.BrowserProfile
import callbacks.Callback
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.y_2
import com.google.gson.reflect.TypeToken
import com.sylaren.android.data.model.CreateTicketRequest
import com.sylaren.android.data.model.CreateTicketResponse
import com.sylaren.android.data.model.ReplyRequest
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.SupportTicketsResponse
import com.sylaren.android.data.model.TicketDetailResponse
import androidx.lifecycle.viewmodel.CreationExtras
import cryptoengine.AdapterProvider
import cryptoengine.EngineFactory
import cryptoengine.IntOption
import cryptoengine.IntSetting
import diagnostics.AdBlockRepository
import drawing.CanvasTransform
import eventstore.EventsDatabase
import fragments.FragmentCoordinator
import fragments.FragmentHostRef
import fragments.LaunchRecord
import geometry.OffsetBits
import geometry.SizeBits
import handles.HandleState
import kotlin.jvm.internal.ClassReference
import lazyvalue.ContextRef
import menumodel.MenuListener
import menumodel.MenuModel
import menumodel.SubMenuModel
import menupresenter.MenuHelper
import menupresenter.OverflowPresenter
import motion.ArcSegment
import androidx.compose.animation.core.FloatAnimationSpec
import motion.ViewHolderSource
import org.json.JSONArray
import org.json.JSONException
import com.google.android.gms.common.api.GoogleApi
import provider.ParcelHelper
import provider.ProviderClient
import provider.ProviderService
import provider.ResultCallback
import remotecall.Listener
import requests.ProviderRequest
import androidx.collection.MutableScatterMap
import scatter.TableConstants
import scatter.ValueList
import shared.SharedHost
import sizing.SizePacker
import support.ApiClient
import support.SupportApi
import tasks.TaskCompletionSource
import androidx.compose.ui.text.input.TextFieldValue
import textrange.TextRanges
import textselection.AdjustmentMode
import textselection.SavedStateHolder
import textselection.SelectionController
import textview.TextViewHelper
import java.util.concurrent.ThreadFactory
import java.lang.reflect.Type
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.NoSuchPaddingException

/**
 * Nothing checks that a called interface method matches the target this instance was built with,
 * so callers must pair each instance with the interfaces its constructor supports.
 */
class DispatchHolder :
    ActivityResultListener,
    SavedStateHolder,
    Listener,
    MenuListener,
    MenuHelper,
    Callback,
    ViewHolderSource,
    AdapterProvider,
    AdBlockRepository,
    BrowserProfile,
    Provider<Any> {

    /**
     * Chooses the branch in onActivityResult, get() and toString(); other methods ignore it and
     * rely on the target's type instead.
     */
    var kind: Int = 0
    /**
     * Holds the wrapped object each method casts; it can be null only after the kind-only
     * constructor with kind 3.
     */
    var target: Any? = null

    /**
     * Same as the three-argument form with empty creation extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, CreationExtras.Empty)

    /**
     * The resulting SharedHost is what get(modelClass) later asks for ViewModels.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        kind = 1
        target = SharedHost(store, factory, defaultCreationExtras)
    }

    /**
     * Stores both values as given, with no check that the target's type suits the kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only the request is kept; accept() later serializes it, and the client API argument is not
     * stored.
     */
    constructor(clientApi: GoogleApi<*>, request: ProviderRequest) {
        kind = 28
        target = request
    }

    /**
     * The ticket methods read the client from this API on every call.
     */
    constructor(supportApi: SupportApi) {
        kind = 13
        target = supportApi
    }

    /**
     * Kind 3 leaves the target null. Kind 21 gets a LinkedHashMap whose true third argument makes
     * it iterate in access order. Kind 22 gets the scatter map used by add, remove and
     * removeValue. Every other kind gets an empty HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> return
            21 -> target = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            22 -> {
                val emptyGroup = TableConstants.emptyGroup
                target = MutableScatterMap<Any?, Any?>()
            }
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Builds one row of arc segments per gap between time points, so n time points give n - 1
     * rows. Row i holds one ArcSegment per coordinate pair, running from values[i] to values[i +
     * 1]. For example, 3 time points with 4 floats per entry give 2 rows of 2 segments each.
     */
    constructor(arcModes: IntArray, timePoints: FloatArray, values: Array<FloatArray>) {
        kind = 23
        val segmentCount = timePoints.size - 1
        val arcs = arrayOfNulls<Array<ArcSegment?>>(segmentCount)
        var lastMode = 1
        var mode = 1
        for (i in 0 until segmentCount) {
            // mode 3 alternates between 1 and 2 relative to the previous segment
            when (arcModes[i]) {
                // Mode 0 maps to 3 without touching lastMode, so it does not shift the alternation
                // that arc mode 3 follows.
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                // lastMode starts at 1, so arcModes [3, 3, 1, 3] yield modes 2, 1, 1, 2.
                3 -> {
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                // Modes 4 and 5 pass through unchanged; any other value reuses the previous
                // segment's mode.
                4 -> mode = 4
                5 -> mode = 5
            }
            val points = values[i]
            val half = points.size / 2
            // Rounds up the pair count: 4 floats give 2 segments, 5 floats give 3.
            val count = points.size % 2 + half
            val segment = arrayOfNulls<ArcSegment>(count)
            for (j in 0 until count) {
                val k = j * 2
                val next = i + 1
                val start = values[i]
                val end = values[next]
                segment[j] = ArcSegment(mode, timePoints[i], timePoints[next], start[k], start[k + 1], end[k], end[k + 1])
            }
            arcs[i] = segment
        }
        target = arcs
    }

    /**
     * Keeps a copy, so keys the caller later adds to or removes from its own bundle are not seen
     * here.
     */
    constructor(bundle: Bundle) {
        kind = 20
        target = Bundle(bundle)
    }

    constructor(view: TextView) {
        kind = 9
        target = TextViewHelper(view)
    }

    /**
     * No core threads and no upper bound; the SynchronousQueue hands each task straight to a
     * thread, so a submit reuses an idle thread or starts a new one, and idle threads exit after
     * 60 seconds.
     */
    constructor(threadFactory: ThreadFactory) {
        kind = 19
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    }

    constructor(info: ContentInfo) {
        kind = 29
        target = info
    }

    /**
     * Returns a copy holding only "from" and keys prefixed "google.c.a.". It loops over the
     * source's keys while removing from the copy, so the loop never changes the set it iterates.
     * Example: {from, google.c.a.e, gcm.n.title} becomes {from, google.c.a.e}.
     */
    fun getAnalyticsBundle(): Bundle {
        val source = target as Bundle
        val bundle = Bundle(source)
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    /**
     * Removes one value stored under the key and returns false when the key is absent. A ValueList
     * drops the key once it empties. A single value is compared with equals here, while add()
     * compares by identity.
     */
    fun remove(key: Any?, value: Any?): Boolean {
        val table = target as MutableScatterMap<Any?, Any?>
        val current = table.get(key) ?: return false
        if (current is ValueList) {
            val removed = current.remove(value)
            if (removed && current.isEmpty()) {
                table.remove(key)
            }
            return removed
        }
        if (current == value) {
            table.remove(key)
            return true
        }
        return false
    }

    /**
     * Scans every full slot of the scatter map and removes the value wherever it appears under any
     * key. A list entry loses the value, and its key is dropped only when the list becomes empty.
     * A single entry is dropped only if it is the same object.
     */
    fun removeValue(value: Any?) {
        val table = target as MutableScatterMap<Any?, Any?>
        val metadata = table.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var slots = metadata[group]
                // skip groups that hold no full slot
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Gives 8 slots for every group before the last; at the last group, (group -
                    // lastIndex).inv() is -1, so ushr 31 yields 1 and only 7 slots are scanned.
                    val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        // A control byte below 128 marks an occupied slot; empty and deleted
                        // markers have the high bit set.
                        if ((slots and 0xffL) < 128L) {
                            val index = (group shl 3) + j
                            val key = table.keys[index]
                            val current = table.values[index]
                            val matches: Boolean
                            if (current is ValueList) {
                                current.remove(value)
                                matches = current.isEmpty()
                            } else {
                                matches = current === value
                            }
                            if (matches) {
                                table.removeValueAt(index)
                            }
                        }
                        // Moves the next slot's control byte into the low 8 bits.
                        slots = slots shr 8
                    }
                    // Only the final group has 7 slots, so this ends the scan after it.
                    if (slotCount != 8) {
                        return
                    }
                }
                if (group == lastIndex) {
                    return
                }
                group++
            }
        }
    }

    /**
     * Without attachments the reply goes as a single serialized ReplyRequest. With attachments it
     * goes as multipart form fields "slug" and "message" plus file parts. In both cases the
     * TypeToken captures the generic response type for deserialization.
     */
    fun replyToTicket(slug: String, message: String, attachments: ArrayList<*>): TicketDetailResponse {
        val api = target as SupportApi
        if (attachments.isEmpty()) {
            val request = ReplyRequest(slug, message)
            val client: ApiClient = api.client
            val type: Type = object : TypeToken<TicketDetailResponse>() {}.type
            return client.post("/v1/support/ticket/reply", request, type) as TicketDetailResponse
        }
        val request = ReplyRequest(slug, message)
        val client: ApiClient = api.client
        val fields = mapOf("slug" to request.slug, "message" to request.message)
        val parts = SupportApi.toFileParts(attachments)
        val type: Type = object : TypeToken<TicketDetailResponse>() {}.type
        return client.postMultipart("/v1/support/ticket/reply", fields, parts, type) as TicketDetailResponse
    }

    /**
     * Moving the pivot to the origin, scaling, and then moving back keeps the pivot fixed. With
     * pivot (10, 20) and scale 2, the point (10, 20) stays put and (11, 20) maps to (12, 20).
     */
    fun scaleAroundPoint(scaleX: Float, scaleY: Float, pivot: Long) {
        val transform: CanvasTransform = (target as SharedHost).drawTransform()
        transform.translate(OffsetBits.x(pivot), OffsetBits.y(pivot))
        transform.scale(scaleX, scaleY)
        transform.translate(-OffsetBits.x(pivot), -OffsetBits.y(pivot))
    }

    fun translate(dx: Float, dy: Float) {
        (target as SharedHost).drawTransform().translate(dx, dy)
    }

    /**
     * Applies the new selection, then shows a cursor handle when the resulting range is collapsed
     * (start equals end) and selection handles otherwise.
     */
    fun selectAt(value: TextFieldValue, position: Long, isStartOfSelection: Boolean, adjustment: AdjustmentMode) {
        val manager = target as SelectionController
        manager.setHandleState(
            if (TextRanges.isCollapsed(SelectionController.updateSelection(manager, value, position, isStartOfSelection, false, adjustment, false))) {
                HandleState.Cursor
            } else {
                HandleState.Selection
            }
        )
    }

    /**
     * This and the other ContentInfo accessors need the kind-29 constructor's target.
     */
    override fun getClip2(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Wraps the completion source in a ResultCallback. It writes that binder first and the request
     * second into a parcel from the service, then sends the parcel with code 1. A Parcel is read
     * back in write order, so the receiving side must read the binder before the request.
     */
    override fun accept(client: Any?, completion: Any?) {
        val providerClient = client as ProviderClient
        val source = completion as TaskCompletionSource
        val callback = ResultCallback(source, 1)
        val service = providerClient.q() as ProviderService
        val request = target as ProviderRequest
        val parcel: Parcel = service.b()
        val version = ParcelHelper.version
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeParcelable(parcel, request)
        service.c(parcel, 1)
    }

    override fun onEmpty() {}

    /**
     * A submenu's mode change closes the whole menu tree from its parent's root, then passes the
     * event to the presenter's callback if one is set.
     */
    override fun onMenuModeChanged(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (target as OverflowPresenter).callback
        if (callback != null) {
            callback.onMenuModeChanged(menu, allMenusAreClosing)
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            5 -> {
                val activity = target as ProxyBillingActivityV2
                val outcome = result as ActivityOutcome
                val data: Intent? = outcome.data
                val resultCode = outcome.resultCode
                var bundle: Bundle?
                if (data == null) {
                    bundle = null
                } else {
                    bundle = data.extras
                }
                // -1 is Activity.RESULT_OK. Any other result gets error details added, and a fresh
                // Bundle is created when the intent had no extras to add them to.
                if (resultCode != -1) {
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    y_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
                    bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134)
                    bundle.putString(
                        "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                        "External offer flow finished with error resultCode: $resultCode"
                    )
                }
                // The code sent to the receiver comes from the returned intent, not from
                // resultCode, so a cancelled activity can still report whatever code the intent
                // carries.
                val responseCode = y_2.e(data, "ProxyBillingActivityV2").a
                val receiver: ResultReceiver? = activity.D
                if (receiver != null) {
                    receiver.send(responseCode, bundle)
                } else {
                    y_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null")
                }
                if (responseCode != 0) {
                    y_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
                }
                // The proxy activity finishes on every path, including when no receiver was set.
                activity.finish()
            }
            else -> {
                val outcome = result as ActivityOutcome
                val manager = target as FragmentCoordinator
                // Results are matched to launches oldest-first; the record is consumed even when
                // its fragment is no longer found, so later results stay aligned.
                val launched = manager.launchQueue.pollFirst() as LaunchRecord?
                if (launched == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for $this")
                } else {
                    val who = launched.who
                    val requestCode = launched.requestCode
                    val fragment = manager.store.findByWho(who)
                    if (fragment == null) {
                        Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who)
                    } else {
                        fragment.onResult(requestCode, outcome.resultCode, outcome.data)
                    }
                }
            }
        }
    }

    /**
     * Extends the current selection to the position only when the controller is enabled, the text
     * is non-empty and a layout exists; it returns whether the gesture was handled.
     */
    override fun tryPlayAt(position: Long, adjustment: AdjustmentMode): Boolean {
        val manager = target as SelectionController
        if (manager.isEnabled() && manager.currentValue().annotatedText.text.length != 0) {
            val state = manager.textState
            if (state != null && state.layoutResult() != null) {
                selectAt(manager.currentValue(), position, false, adjustment)
                return true
            }
        }
        return false
    }

    override fun getFlags2(): Int {
        return (target as ContentInfo).flags
    }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kind 18 builds a SharedHost from the wrapped context. Every other kind treats the target as
     * a Provider of a Context and opens the events database with the current schema version.
     */
    override fun get(): Any {
        when (kind) {
            18 -> {
                val context = (target as ContextRef).instance as Context
                val option = IntOption(5)
                val setting = IntSetting(5)
                return SharedHost(context, option, setting, 20)
            }
            else -> {
                val context = (target as Provider<*>).get() as Context
                val intValue: Int = Integer.valueOf(EventsDatabase.schemaVersion)
                return EventsDatabase(intValue, context, "com.google.android.datatransport.events")
            }
        }
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Returns false for the presenter's own top-level menu. Any other menu must be a SubMenuModel
     * with a non-null item, or the !! throws. The answer then comes from the callback, or false
     * when none is set.
     */
    override fun closeMenuItem(menu: MenuModel): Boolean {
        val presenter = target as OverflowPresenter
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item!!
        val callback = presenter.callback
        if (callback != null) {
            return callback.closeMenuItem(menu)
        }
        return false
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getEncryptedValue(name: String): Any? {
        return (target as EngineFactory).create(name, null)
    }

    /**
     * Maps each install result code to its name for logging; an unlisted code such as 9 logs an
     * empty message.
     */
    override fun onInstallResult(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are failures that may carry an exception in data, so they log at error
        // level with it; the rest log at debug level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun getSource2(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Starts a drag selection. It requests focus and records the drag start. It resets
     * previousOffset to -1 so the next drag step has no prior offset. Then it selects with
     * isStartOfSelection true, whereas tryPlayAt passes false.
     */
    override fun startPlaybackAt(position: Long, adjustment: AdjustmentMode): Boolean {
        val manager = target as SelectionController
        if (manager.isEnabled() && manager.currentValue().annotatedText.text.length != 0) {
            val state = manager.textState
            if (state != null && state.layoutResult() != null) {
                val focus = manager.focusHandle
                if (focus != null) {
                    focus.request()
                }
                manager.dragStart = position
                manager.previousOffset = -1
                manager.setSelecting(true)
                selectAt(manager.currentValue(), manager.dragStart, true, adjustment)
                return true
            }
        }
        return false
    }

    /**
     * Adds a value under a key, turning the entry into a ValueList once a second, different value
     * arrives. add(k, a) then add(k, b) stores [a, b]. Adding the identical object again to a
     * single entry leaves the entry unchanged.
     */
    fun add(key: Any?, value: Any?) {
        val table = target as MutableScatterMap<Any?, Any?>
        val index = table.findInsertIndex(key)
        // a negative index is the inverted slot for a new key
        val absent = index < 0
        val current: Any? = if (absent) null else table.values[index]
        var newValue = value
        if (current != null) {
            if (current is ValueList) {
                current.add(value)
                newValue = current
            } else if (current !== value) {
                val list = ValueList()
                list.add(current)
                list.add(value)
                newValue = list
            } else {
                newValue = current
            }
        }
        if (absent) {
            // Recovers the free slot from the inverted index: -6 gives slot 5.
            val slot = index.inv()
            table.keys[slot] = key
            table.values[slot] = newValue
            return
        }
        table.values[index] = newValue
    }

    /**
     * Builds the request with a fixed app version and "android" as the OS name. Without
     * attachments it posts the request object. With attachments it sends multipart fields using
     * snake_case names and skips any optional field that is null. Only the ticket from the
     * response is returned.
     */
    fun createSupportTicket(
        subject: String,
        category: String,
        message: String,
        deviceName: String,
        osVersion: String,
        attachments: ArrayList<*>
    ): SupportTicket {
        val api = target as SupportApi
        val request = CreateTicketRequest(subject, category, message, deviceName, "1.4.47", "android", osVersion)
        val empty = attachments.isEmpty()
        val response: CreateTicketResponse
        if (empty) {
            val client: ApiClient = api.client
            val type: Type = object : TypeToken<CreateTicketResponse>() {}.type
            response = client.post("/v1/support/tickets", request, type) as CreateTicketResponse
        } else {
            val fields = buildMap<String, String> {
                put("subject", request.subject)
                put("category", request.category)
                put("message", request.message)
                val requestDeviceName = request.deviceName
                if (requestDeviceName != null) {
                    put("device_name", requestDeviceName)
                }
                val appVersion = request.appVersion
                if (appVersion != null) {
                    put("app_version", appVersion)
                }
                val osName = request.osName
                if (osName != null) {
                    put("os_name", osName)
                }
                val requestOsVersion = request.osVersion
                if (requestOsVersion != null) {
                    put("os_version", requestOsVersion)
                }
            }
            val client: ApiClient = api.client
            val parts = SupportApi.toFileParts(attachments)
            val type: Type = object : TypeToken<CreateTicketResponse>() {}.type
            response = client.postMultipart("/v1/support/tickets", fields, parts, type) as CreateTicketResponse
        }
        return response.ticket
    }

    /**
     * Keys the ViewModel by a fixed prefix plus the class's qualified name. Local and anonymous
     * classes have no qualified name, so they are rejected before any lookup.
     */
    fun get(modelClass: ClassReference): ViewModel {
        val host = target as SharedHost
        val canonicalName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return host.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName)
    }

    /**
     * "1" or a case-insensitive "true" count as true; a missing key gives false because
     * parseBoolean(null) is false.
     */
    fun getBoolean(key: String): Boolean {
        val value = getString(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns null for a missing or empty value and for an unparsable one, which is also logged:
     * "12" gives 12, and "abc" gives null.
     */
    fun getInteger(key: String): Int? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + userFriendlyKey(key) + "(" + value + ") into an int")
                return null
            }
        }
        return null
    }

    fun getJSONArray(key: String): JSONArray? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + userFriendlyKey(key) + ": " + value + ", falling back to default")
                return null
            }
        }
        return null
    }

    /**
     * A literal value under the key wins. Otherwise the key + "_loc_key" entry names a string
     * resource in the given package, and a missing or unknown name gives null. The optional key +
     * "_loc_args" JSON array supplies the format arguments. For "gcm.n.title" this reads
     * "gcm.n.title_loc_key" and "gcm.n.title_loc_args".
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val resourceKey = getString(key + "_loc_key")
        if (TextUtils.isEmpty(resourceKey)) {
            return null
        }
        val identifier = resources.getIdentifier(resourceKey, "string", packageName)
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (identifier == 0) {
            Log.w(
                "NotificationParams",
                userFriendlyKey(key + "_loc_key") + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        val array = getJSONArray(key + "_loc_args")
        val formatArgs: Array<String?>?
        if (array == null) {
            formatArgs = null
        } else {
            val length = array.length()
            formatArgs = arrayOfNulls(length)
            for (i in 0 until length) {
                formatArgs[i] = array.optString(i)
            }
        }
        if (formatArgs == null) {
            // With no argument array, the raw string is returned without formatting.
            return resources.getString(identifier)
        }
        try {
            return resources.getString(identifier, *formatArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + userFriendlyKey(key) + ": " + Arrays.toString(formatArgs) + " Default value will be used.",
                e
            )
            return null
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only the ContentInfo kind gets a custom form; every other kind uses the default
            // Object text.
            29 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * For example, "gcm.n.title" is read as "gcm.notification.title" only when the short key is
     * absent and the long one is present; otherwise the original key is used, which gives null
     * when missing.
     */
    fun getString(key: String): String? {
        val bundle: BaseBundle = target as Bundle
        var lookupKey = key
        // fall back to the long "gcm.notification." form of a "gcm.n." key
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val alternateKey: String
            if (!key.startsWith("gcm.n.")) {
                alternateKey = key
            } else {
                alternateKey = key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                lookupKey = alternateKey
            }
        }
        return bundle.getString(lookupKey)
    }

    fun getTicketDetail(slug: String): TicketDetailResponse {
        val api = target as SupportApi
        val client: ApiClient = api.client
        // URL-encoding the slug keeps characters such as spaces or ampersands from breaking the
        // query string.
        val path = "/v1/support/ticket?slug=" + URLEncoder.encode(slug, "UTF-8")
        val type: Type = object : TypeToken<TicketDetailResponse>() {}.type
        return client.get(path, type) as TicketDetailResponse
    }

    fun getTickets(): List<SupportTicket> {
        val client: ApiClient = (target as SupportApi).client
        val type: Type = object : TypeToken<SupportTicketsResponse>() {}.type
        return (client.get("/v1/support/tickets", type) as SupportTicketsResponse).tickets
    }

    /**
     * Shrinks the drawing size by the four insets and shifts the origin to the top-left inset. A
     * 100×50 host with insets (10, 5, 10, 5) becomes 80×40, translated by (10, 5). The size is
     * checked before it is stored, so a rejected call changes nothing. The negated >= test also
     * rejects NaN.
     */
    fun resizeBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val host = target as SharedHost
        val transform = host.drawTransform()
        val size = SizePacker.pack(
            SizeBits.width(host.size()) - (right + left),
            SizeBits.height(host.size()) - (bottom + top)
        )
        if (!(SizeBits.width(size) >= 0.0f) || !(SizeBits.height(size) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        host.updateSize(size)
        transform.translate(left, top)
    }

    /**
     * Runs the coordinator's queued fragment operations.
     */
    fun refreshMode() {
        (target as FragmentHostRef).coordinator.executePending()
    }

    /**
     * Ignores the index and returns the same spec for every index.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return target as FloatAnimationSpec
    }

    companion object {
        /**
         * Volatile, so an instance assigned on one thread is seen by readers on other threads.
         */
        @Volatile
        @JvmField
        var sharedInstance: DispatchHolder? = null

        /**
         * Drops the 6-character "gcm.n." prefix for log messages: "gcm.n.title" becomes "title".
         */
        @JvmStatic
        fun userFriendlyKey(key: String): String {
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        /**
         * True when either the short or the long form of the "e" key holds exactly "1".
         */
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
}
