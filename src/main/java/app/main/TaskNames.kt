package app.main

import app.actions.ActionContinuation
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.PlansResponse
import com.sylaren.android.data.model.User
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

// The app.main tasks under the names their callers use.

/** The result of the connection check applied on the main thread (ConnectionVerifyCoroutine case 0). */
internal fun PingResultTask(reachable: Boolean, activity: MainActivity, unused: Any?) = ConnectionVerifyCoroutine(reachable, activity)

/** Sign-in with a pairing code (PairDeviceCoroutine kind 1): the user, with the session saved. */
internal suspend fun signInWithCode(activity: MainActivity, code: String, deviceName: String, kind: Int): User =
    PairDeviceCoroutine(activity, code, deviceName, kind).invokeSuspend() as User

/** A promo code redeemed (RedeemCodeTask mode 0): success, and the error message on failure. */
@Suppress("UNCHECKED_CAST")
internal suspend fun checkReferral(activity: MainActivity, code: String) = RedeemCodeTask(0, activity, code).run() as Pair<Boolean, String?>

/** Plans fetched for a region, applied on the main thread (ActionContinuation case 8). */
internal class PlansResponseLoader(private val activity: MainActivity, private val response: PlansResponse) {
    suspend fun run() {
        ActionContinuation(activity, response, 8).invoke(CoroutineScope(coroutineContext))
    }
}

/** A failed plans fetch (MainActivityUpdates.onPlansLoadFailed). */
internal class PlansLoader(private val activity: MainActivity) {
    fun run() = MainActivityUpdates(activity).onPlansLoadFailed()
}
