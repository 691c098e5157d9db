/*
 * Turns incoming push data messages of type ticket_reply into a high-importance notification that
 * reopens MainActivity on the matching ticket, and forwards rotated push tokens to LiberoApp.
 * onMessageReceived checks the payload and falls back to string resources when the subject or body
 * is blank. On Android O and later it creates the support_replies channel if that channel is
 * missing, then posts one notification per slug. The slug's hash code is used as both the
 * PendingIntent request code and the notification id, so a newer reply for the same ticket
 * replaces the earlier notification and its extras instead of stacking.
 */
package com.sylaren.android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sylaren.R
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity

/**
 * FCM receiver. Only reacts to payloads carrying `type = ticket_reply`
 * plus a slug; anything else is silently ignored.
 */
class LiberoMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (data["type"] != "ticket_reply") return
        // A missing or blank slug drops the whole message, since the notification would have no
        // ticket to open.
        val slug = data["slug"]?.takeIf { it.isNotBlank() } ?: return
        // A blank or absent subject falls back to the channel's display name, so the title is
        // never empty.
        val subject = data["subject"]?.takeIf { it.isNotBlank() }
            ?: getString(R.string.notif_support_channel)
        val preview = data["body"]?.takeIf { it.isNotBlank() }
            ?: getString(R.string.notif_support_body_generic)

        // Make sure the channel exists before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            // Channel creation is skipped when the channel already exists; from O on, a
            // notification posted to a channel that does not exist is not shown.
            if (nm?.getNotificationChannel("support_replies") == null) {
                nm?.createNotificationChannel(
                    NotificationChannel(
                        "support_replies",
                        getString(R.string.notif_support_channel),
                        NotificationManager.IMPORTANCE_HIGH,
                    )
                )
            }
        }

        val notificationManager = NotificationManagerCompat.from(this)
        // Bail when the user has disabled notifications for the app.
        if (!notificationManager.areNotificationsEnabled()) return

        val launch = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context, and SINGLE_TOP lets
            // a MainActivity already on top receive the intent through onNewIntent instead of a
            // new instance.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("open_ticket_slug", slug)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code; two slugs with equal hash codes would share one PendingIntent and one
        // notification.
        val pending = PendingIntent.getActivity(
            this,
            slug.hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(this, "support_replies")
            .setSmallIcon(R.drawable.ic_vpn_notification)
            .setContentTitle(subject)
            .setContentText(preview)
            .setStyle(NotificationCompat.BigTextStyle().bigText(preview))
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // notify can throw SecurityException when the notification permission is missing; the
        // notification is then dropped and only a warning is logged.
        try {
            notificationManager.notify(slug.hashCode(), notification)
        } catch (e: SecurityException) {
            Log.w("LiberoMessaging", "notify denied: ${e.message}")
        }
    }

    /**
     * If the application context is not a LiberoApp, the safe cast yields null and the token is
     * dropped.
     */
    override fun onNewToken(token: String) {
        // Hand a rotated FCM token to the app for upload.
        (applicationContext as? LiberoApp)?.uploadPushToken(token)
    }
}
