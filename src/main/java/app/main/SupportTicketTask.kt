/*
 * Encodes the snapshot images and sends them with the ticket fields through the support
 * repository, then hands the created ticket and onSuccess to dispatchTicketSubmitted on the main
 * thread. If encoding returns nothing or any step throws, the user gets an error dialog on the
 * main thread instead and onSuccess is not called.
 */
package app.main

import android.util.Log
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.createSupportTicket(
    imagePathsSnapshot: List<String>,
    titleSnapshot: String,
    messageSnapshot: String,
    emailSnapshot: String,
    phoneSnapshot: String,
    topicSnapshot: String,
    onSuccess: (String) -> Unit
) {
    try {
        // A null result stops the flow before any ticket is created, with its own encoding dialog
        // rather than the send-failure one.
        val encodedImages = encodeImages(imagePathsSnapshot) ?: run {
            withContext(Dispatchers.Main) {
                showSupportImageEncodingFailedErrorDialog()
            }
            return
        }
        val ticket = app.supportRepository
            .createTicket(
                title = titleSnapshot,
                message = messageSnapshot,
                email = emailSnapshot,
                phone = phoneSnapshot,
                topic = topicSnapshot,
                images = encodedImages
            )
        withContext(Dispatchers.Main) {
            dispatchTicketSubmitted(ticket, onSuccess)
        }
    } catch (error: Exception) {
        Log.w("sylaren", "Failed to create support ticket", error)
        withContext(Dispatchers.Main) {
            showSupportSendFailedErrorDialog()
        }
    }
}
