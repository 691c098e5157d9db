// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest (package-private there):
// the intent and the completion its caller waits on.
package app.service

import android.content.Intent
import java.util.concurrent.CompletableFuture

class ServiceIntentRequest(val intent: Intent) {
    val completion = CompletableFuture<Void?>()
}
