package app.main

import android.util.Log
import com.sylaren.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a support ticket (ConnectReference launches it on IO): the photos encoded, the ticket sent with
 * this device's name and OS, then on Main the new ticket leads the list and [onSuccess] gets its slug
 * (VpnActionCoroutine case 1). Photos that can't be read, or a failed call, end in MainActivityUpdates' toasts.
 */
internal fun RegisterAndConnectTask(
    activity: MainActivity, images: List<String>, subject: String, category: String, message: String,
    deviceName: String, osVersion: String, onSuccess: ((String) -> Unit)?, unused: Any?,
): suspend CoroutineScope.() -> Unit = {
    try {
        val attachments = MainActivity.prepareAttachments(activity, images)
        if (attachments == null) {
            withContext(Dispatchers.Main) { MainActivityUpdates(activity).onSupportAttachFailed() }
        } else {
            val ticket = activity.app.supportRepository.createSupportTicket(subject, category, message, deviceName, osVersion, ArrayList(attachments))
            withContext(Dispatchers.Main) { VpnActionCoroutine(activity, ticket, onSuccess ?: {}, 1).invokeSuspend() }
        }
    } catch (e: Exception) {
        Log.w("sylaren", "Failed to create support ticket", e)
        withContext(Dispatchers.Main) { MainActivityUpdates(activity).onSupportError() }
    }
}
