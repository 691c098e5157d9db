package settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import kotlinx.coroutines.delay

/**
 * Connect count and connected time (MainActivity keeps them in [prefs]), and the one-time
 * prompt to rate the app that they lead to.
 */
class ConnectionStats(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("connection_stats", Context.MODE_PRIVATE)

    /**
     * Runs while a session lasts (MainActivity cancels it when the session ends): after a few
     * good connects and a minute of this one, the rating prompt is offered once.
     */
    suspend fun onSessionStarted(activity: Activity) {
        delay(60_000L)
        if (prefs.getInt("successful_connects", 0) >= 3) show(activity, false, null)
    }

    /** Opens the store page to rate the app, unless it was offered before and [force] is false. */
    fun show(activity: Activity, force: Boolean, callback: (() -> Unit)?) {
        if (!force && prefs.getBoolean("review_prompted", false)) return
        prefs.edit().putBoolean("review_prompted", true).apply()
        val page = Uri.parse("market://details?id=" + activity.packageName)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, page))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)),
            )
        }
        callback?.invoke()
    }
}
