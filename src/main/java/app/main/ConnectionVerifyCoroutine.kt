package app.main

import android.util.Log
import com.google.android.gms.internal.play_billing.v1_2
import com.sylaren.android.MainActivity
import app.ui.bandwidth.ConnectionState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that either applies the result of a connection check to [MainActivity]
 * or applies an enabled flag to a back callback, depending on the constructor used.
 */
class ConnectionVerifyCoroutine private constructor(
    private val caseId: Int,
    private val flag: Boolean,
    private val target: Any
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor sets caseId 0 (connection check). The other sets 1 (callback flag).
     */
    constructor(isConnected: Boolean, activity: MainActivity) : this(0, isConnected, activity)

    constructor(callback: d.m_2, enabled: Boolean) : this(1, enabled, callback)

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> {
                val activity = target as MainActivity
                if (flag) {
                    activity.setConnectionState(ConnectionState.CONNECTED)
                    // The state becomes CONNECTED before the server refresh starts.
                    activity.refreshServers()
                } else {
                    Log.w("sylaren", "Connection verification failed, disconnecting")
                    // On failure, this call runs before the state is set to DISCONNECTED.
                    v1_2.Q(activity)
                    activity.setConnectionState(ConnectionState.DISCONNECTED)
                }
            }
            else -> {
                val callback = target as d.m_2
                // The flag is written before the listener runs, so the listener sees the new
                // value.
                callback.a = flag
                // Notify the listener registered for enabled-state changes, if any.
                (callback.c as (() -> Unit)?)?.invoke()
            }
        }
    }
}
