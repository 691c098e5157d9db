/*
 * Runs one of several suspend blocks chosen by caseId, each taking its inputs from the captured
 * fields and, for cases 3 and 4, from the ProduceStateScope passed to invoke. Cases 3 and 4 write
 * a result into that scope's value, doing any loading on Dispatchers.IO. Case 5 ignores the
 * argument, fetches a ticket and hands the response to a task on Dispatchers.Main. Every case
 * returns Unit.
 */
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
import app.support.UiTask
import app.tasks.ActivityTask
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.SupportAttachment
import com.sylaren.android.data.model.TicketDetailResponse
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
     * Leaves capturedA null and keeps the other three arguments in order.
     */
    constructor(capturedB: Any?, capturedC: Any?, caseId: Int) : this(null, capturedB, capturedC, caseId)

    constructor(capturedC: Any?, caseId: Int) : this(null, null, capturedC, caseId)

    override suspend fun invoke(value: Any?): Any? {
        return when (caseId) {
            3 -> {
                // The argument must be a ProduceStateScope here, or the cast throws
                // ClassCastException before anything is loaded.
                val scope = value as ProduceStateScope<i1.i?>
                val attachment: SupportAttachment = capturedB as SupportAttachment
                val id = attachment.id
                // A bitmap already held for this attachment id is wrapped directly, so no client
                // or IO switch is needed.
                val bitmap = AttachmentImages.bitmaps.get(id) as Bitmap?
                val image: i1.i? = if (bitmap != null) {
                    i1.i(bitmap)
                } else {
                    val client = AttachmentImages.client
                    // With no client, no load is attempted and the result is null.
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
                // The task runs on Dispatchers.IO, and whatever it returns, null included, becomes
                // the produced state.
                scope.value = withContext(
                    Dispatchers.IO,
                    ActivityTask(capturedB as Context, capturedC as Uri, null, 2)
                )
                Unit
            }

            5 -> {
                val ticketId: String = capturedC as String
                val activity: MainActivity = capturedB as MainActivity
                // Any Exception from the fetch or from the Main-thread task is logged with the
                // ticket id and not rethrown.
                try {
                    val resp: TicketDetailResponse =
                        activity.app.supportRepository.fetch(ticketId)
                    withContext(Dispatchers.Main, ActivityTask(activity, resp, null, 5))
                } catch (e: Exception) {
                    Log.w("exampleapp", "Failed to load ticket $ticketId", e)
                } finally {
                    // Runs on Dispatchers.Main after success or failure alike, because it sits in
                    // finally.
                    withContext(Dispatchers.Main, UiTask(activity, null, 7))
                }
                Unit
            }

            else -> {
                // Any other caseId does nothing.
                Unit
            }
        }
    }
}
