package com.sylaren.android

import android.content.Context
import app.main.VpnBroadcastReceiver
import java.io.File

/** The activity's receiver of the service's state, traffic and log broadcasts (VpnBroadcastReceiver kind 0). */
fun VpnStateReceiver(activity: MainActivity) = VpnBroadcastReceiver(activity, 0)

/** Where the connection log is kept; clearing the log deletes it. */
class LogFileManager(private val context: Context) {
    val logFile: File get() = File(context.filesDir, "connection.log")
}
