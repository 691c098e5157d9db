// Stand-in for Firebase Messaging's SyncTask (package-private there) as its connectivity receiver
// uses it: the messaging instance, whether the device is connected, and b, FirebaseMessaging's
// enqueueTaskWithDelaySeconds (package-private there, reached by reflection) under its shrunk name.
package sync

import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.messaging.FirebaseMessaging

abstract class MessagingSyncTask(val messaging: FirebaseMessaging, private val context: Context) : Runnable {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.isConnected == true

    companion object {
        @JvmStatic
        fun b(task: MessagingSyncTask, delaySeconds: Long) {
            FirebaseMessaging::class.java.getDeclaredMethod("enqueueTaskWithDelaySeconds", Runnable::class.java, Long::class.javaPrimitiveType)
                .apply { isAccessible = true }.invoke(task.messaging, task, delaySeconds)
        }
    }
}
