package app.support

import com.sylaren.android.MainActivity
import kotlinx.coroutines.CoroutineScope

/** Kind 7: a ticket has loaded or failed to; its loading flag goes off. */
internal fun UiTask(activity: MainActivity, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    activity.isTicketLoading.value = false
}
