package app.main

import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.SupportTicket

// The steps of the older create-ticket form (SupportTicketTask) under the names it calls; each is the
// step RegisterAndConnectTask takes.

internal fun MainActivity.encodeImages(paths: List<String>): List<ByteArray>? = MainActivity.prepareAttachments(this, paths)

internal fun MainActivity.showSupportImageEncodingFailedErrorDialog() = MainActivityUpdates(this).onSupportAttachFailed()

internal fun MainActivity.showSupportSendFailedErrorDialog() = MainActivityUpdates(this).onSupportError()

internal suspend fun MainActivity.dispatchTicketSubmitted(ticket: SupportTicket, onSuccess: (String) -> Unit) =
    VpnActionCoroutine(this, ticket, onSuccess, 1).invokeSuspend()
