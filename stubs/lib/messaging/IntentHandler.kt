// Stand-in for Firebase Messaging's WithinAppServiceBinder.IntentHandler (package-private there).
package messaging

import android.content.Intent
import com.google.android.gms.tasks.Task

interface IntentHandler {
    fun handle(intent: Intent): Task<Void>
}
