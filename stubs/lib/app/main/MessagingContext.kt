// FirebaseMessaging's application context (shrunk name b, private there, read by reflection), for
// the messaging connectivity receiver of VpnBroadcastReceiver.
package app.main

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

val FirebaseMessaging.b: Context
    get() = FirebaseMessaging::class.java.getDeclaredField("context").apply { isAccessible = true }.get(this) as Context
