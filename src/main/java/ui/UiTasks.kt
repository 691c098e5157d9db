package ui

import app.main.MainActivityTask
import app.main.MainActivityUpdates
import app.main.VpnActionCoroutine
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.TicketDetailResponse
import kotlinx.coroutines.CoroutineScope

// The main-thread steps of AppCoroutine's bodies, under the names it calls them by.

/** Kind 12: attachments could not be read; 13: the support call failed; 14: a Play purchase failed verification. */
internal fun ActivityUiTask(activity: MainActivity, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    val updates = MainActivityUpdates(activity)
    when (kind) {
        12 -> updates.onSupportAttachFailed()
        13 -> updates.onSupportError()
        else -> updates.onPurchaseVerifyFailed()
    }
}

/** A verified Play purchase (MainActivityTask case 9). */
internal fun ActivityUpdateTask(activity: MainActivity, unused: Any?, kind: Int) = MainActivityTask(activity, kind)

/** A ticket's reply applied to the open ticket and the list (VpnActionCoroutine case 2). */
internal fun TicketUiTask(activity: MainActivity, response: TicketDetailResponse, slug: String, unused: Any?, kind: Int): suspend CoroutineScope.() -> Any? =
    { VpnActionCoroutine(activity, response, slug, kind).invokeSuspend() }
