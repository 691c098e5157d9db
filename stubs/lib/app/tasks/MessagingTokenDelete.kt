// Stand-in for FirebaseMessaging's blocking token delete (shrunk name a), which RunnableTask kind 6
// runs on the messaging executor: the public deleteToken, awaited.
package app.tasks

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

fun FirebaseMessaging.a(): Void? = Tasks.await(deleteToken())
