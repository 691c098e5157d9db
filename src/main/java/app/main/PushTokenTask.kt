package app.main

import android.util.Log
import com.sylaren.android.LiberoApp

/**
 * Uploads [token] for [app]'s session, on the thread that runs it; a failed upload is logged and
 * dropped (the next start fetches the token again). Kind 0 is the only one callers build.
 */
internal class PushTokenTask(
    private val app: LiberoApp,
    private val token: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            app.deviceRepository.registerPushToken(token)
        } catch (e: Exception) {
            Log.w("LiberoApp", "push token upload failed: ${e.message}")
        }
    }
}
