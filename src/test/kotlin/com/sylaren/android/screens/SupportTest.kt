/*
 * Tests the support screens: the ticket list and thread at route 7, the new-ticket form at route
 * 12, and opening a ticket from a push notification. Tickets are created either through the app's
 * support repository or through the form. Photos are written as PNG files into the app's files
 * directory and handed back through Robolectric's recorded activity-for-result request. Results
 * are checked both in the backend's tickets and in the on-screen texts. The backend starts once
 * per class and is reset after each test.
 */
package com.sylaren.android.screens

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.navigation2.NavigateAction
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import com.sylaren.android.push.LiberoMessagingService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppLauncher

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    /**
     * A getter, so each use fetches the application context afresh.
     */
    private val app get() = ApplicationProvider.getApplicationContext<LiberoApp>()

    @After
    fun tearDown() = Backend.reset()

    /** A small photo in the app's files, as the picker hands one back. */
    private fun photo(name: String): Uri {
        // A 40 by 30 bitmap filled with one colour, so the saved photo is small and valid.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 140, 200)) }
        val file = File(app.filesDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Taps the add-photo tile and answers the system picker with [uri]. */
    private fun pickPhoto(activity: MainActivity, uri: Uri) {
        AppLauncher.click(activity, "Add photo")
        // This is the request started by the "Add photo" tap. The tap must have launched a picker
        // for it to exist.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The result comes back as RESULT_OK with the photo's file Uri as the intent data, the way
        // a picker returns a choice.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The condition never holds, so this just gives the app time to load the picked photo.
        AppLauncher.waitFor(2) { false }
    }

    private fun open(activity: MainActivity, route: Int) = ScreenDriver.go { NavigateAction(ScreenDriver.navController(activity), route).invoke() }

    @Test
    fun listOpensATicketAndRepliesWithAPhoto() {
        ScreenDriver.signIn(app, "This phone")
        // The ticket is created through the repository before launch and has no attachments, so
        // any attachment shown later belongs to the reply.
        val ticket = app.supportRepository.createSupportTicket("Slow in Berlin", "connection", "Pages load slowly", "This phone", "15", ArrayList<ByteArray>())
        val activity = AppLauncher.launch().get()
        open(activity, 7)
        AppLauncher.waitFor { "Slow in Berlin" in AppLauncher.texts(activity) }
        // The list shows the ticket's ref with a "#" prefix, and the "connection" category
        // capitalised.
        assertTrue(AppLauncher.texts(activity).toString(), listOf("#" + ticket.ref, "Slow in Berlin", "Connection").all { it in AppLauncher.texts(activity) })

        AppLauncher.click(activity, "Slow in Berlin")
        AppLauncher.waitFor { "Pages load slowly" in AppLauncher.texts(activity) }
        pickPhoto(activity, photo("reply.png"))
        val field = "Write a reply"
        ScreenDriver.type(activity, field, "Still slow today")
        AppLauncher.click(activity, "Send")
        AppLauncher.waitFor { "Still slow today" in AppLauncher.texts(activity) }
        // The reply is the last message of the only ticket on the backend.
        val sent = Backend.state.tickets.single().messages.last()
        assertEquals("Still slow today", sent["text"])
        assertEquals(1, (sent["attachments"] as List<*>).size)
        // Exactly one "Attached image" must show: the reply's photo, since the opening message had
        // none.
        AppLauncher.waitFor { AppLauncher.texts(activity).count { it == "Attached image" } == 1 }
        assertEquals(1, AppLauncher.texts(activity).count { it == "Attached image" })
    }

    @Test
    fun newTicketWithAPhotoAndNotWithoutAMessage() {
        ScreenDriver.signIn(app, "This phone")
        val activity = AppLauncher.launch().get()
        open(activity, 12)
        // The category chosen here is later checked as "billing" on the backend.
        AppLauncher.click(activity, "Billing")
        ScreenDriver.type(activity, "Briefly, what happened?", "Charged twice")
        // No message yet: the form's own check keeps it from being sent.
        AppLauncher.click(activity, "Send request")
        // Checked at once, without waiting, because the form's own check blocks the send.
        assertTrue(Backend.state.tickets.isEmpty())

        ScreenDriver.type(activity, "Describe the problem", "Two charges on the 3rd")
        pickPhoto(activity, photo("receipt.png"))
        AppLauncher.click(activity, "Send request")
        // Waits for both the backend ticket and the new ticket's thread on screen.
        AppLauncher.waitFor { Backend.state.tickets.isNotEmpty() && "Two charges on the 3rd" in AppLauncher.texts(activity) }
        val ticket = Backend.state.tickets.single()
        assertEquals(listOf("Charged twice", "billing"), listOf(ticket.subject, ticket.category))
        assertEquals(1, (ticket.messages.single()["attachments"] as List<*>).size)
        // The thread of the new ticket shows, and the form can send again.
        assertTrue(AppLauncher.texts(activity).toString(), "Two charges on the 3rd" in AppLauncher.texts(activity))
        // The sending flag must drop back to false once the ticket is created.
        assertEquals(false, activity.isTicketSending.value)
    }

    @Test
    fun aSupportPushOpensItsTicket() {
        ScreenDriver.signIn(app, "This phone")
        val ticket = app.supportRepository.createSupportTicket("Cannot connect", "connection", "Timeout", "This phone", "15", ArrayList<ByteArray>())
        // A support reply is added straight to the backend ticket's messages, using the same keys
        // the app's replies are stored with.
        Backend.state.tickets.single().messages.add(mapOf("from" to "support", "time_label" to "just now", "text" to "Try another server", "attachments" to emptyList<Any>()))
        AppLauncher.launch()
        val service = Robolectric.setupService(LiberoMessagingService::class.java)
        // A data-only message of type ticket_reply carrying the ticket's slug, as a push would
        // deliver it.
        service.onMessageReceived(RemoteMessage.Builder("test").addData("type", "ticket_reply").addData("slug", ticket.slug).build())
        // single() fails unless the service posted exactly one notification.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // This is the intent the notification's PendingIntent would fire when tapped.
        val intent = shadowOf(notification.contentIntent).savedIntent
        // The user taps the notification.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        AppLauncher.waitFor { "Try another server" in AppLauncher.texts(activity) }
        // The opened thread must show both the support reply and the ticket's first message.
        assertTrue(AppLauncher.texts(activity).toString(), "Try another server" in AppLauncher.texts(activity) && "Timeout" in AppLauncher.texts(activity))
    }
}
