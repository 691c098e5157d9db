// Stand-in for FirebaseMessaging's private background executor (shrunk name f), on which the
// sign-out's token delete runs: one daemon thread of its own.
package app.drag

import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Executor
import java.util.concurrent.Executors

private val messagingExecutor: Executor = Executors.newSingleThreadExecutor { Thread(it, "Firebase-Messaging-Task").apply { isDaemon = true } }

val FirebaseMessaging.f: Executor get() = messagingExecutor
