/*
 * Gathers five background steps behind one suspend entry point, selected by caseId, and casts its
 * three untyped fields to whatever each case needs. Cases 0 to 2 update MainActivity state after a
 * country failover or a support ticket change. Case 3 signs in with a Google ID token and stores
 * the session. Case 4 starts two gesture tasks in a scope. Every other caseId marks navigation
 * entries complete once they are no longer in use. If the fields do not match the chosen case, the
 * first cast throws.
 */
package app.main

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.auth.GoogleSignInResult
import app.core.CountryCodes
import com.google.gson.reflect.TypeToken
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.GoogleAuthRequest
import com.sylaren.android.data.model.GoogleAuthResponse
import gesture.GestureState
import gesture.GestureTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navhost.ComposeEntryHost
import navigation.NavEntry
import pointer.PointerSource

/**
 * Background step selected by [caseId]; for case 4 the caller sets [owner] to the launching scope.
 */
class VpnActionCoroutine(
    var owner: Any?,
    val data: Any?,
    val payload: Any?,
    val caseId: Int
) {

    /**
     * This constructor swaps the arguments: the second becomes payload and the string third
     * becomes data. For example, case 0 reads the fallback country from data and the original
     * Country from payload.
     */
    constructor(activity: MainActivity, payload: Any?, data: String, caseId: Int) : this(activity, data, payload, caseId)

    /**
     * Fixes caseId at 4 and leaves owner null. The caller must set owner to a CoroutineScope
     * before invokeSuspend, or the cast in case 4 throws.
     */
    constructor(source: PointerSource, state: GestureState) : this(null, source, state, 4)

    suspend fun invokeSuspend(): Any? {
        return when (caseId) {
            0 -> {
                val activity = owner as MainActivity
                val orig = payload as com.sylaren.android.data.model.Country
                val failover = (data as String)
                // If no country matches the fallback code, the selection stays unchanged, but the
                // fallback code is still saved to the token store below.
                activity.countries.find { it.country == failover }?.let { activity.setSelectedCountry(it) }
                activity.app.getTokenStore().saveCountry(failover)
                android.widget.Toast.makeText(activity, activity.getString(com.sylaren.R.string.toast_connected_via_fallback, CountryCodes.nameForCountryCode(orig.country), CountryCodes.nameForCountryCode(failover)), android.widget.Toast.LENGTH_LONG).show()
                Unit
            }
            1 -> {
                val activity = owner as MainActivity
                val updated = (data as com.sylaren.android.data.model.SupportTicket)
                val replyCallback = (payload as Function1<String, Unit>)
                activity.setSupportBusy(false)
                val list = listOf(updated)
                // Puts the updated ticket first and drops any older copy with the same slug. For
                // example, tickets [a, b] updated with a new b' become [b', a].
                activity.supportTickets.value = list + (activity.supportTickets.value).filterNot { it.slug == updated.slug }
                // The callback runs only after busy is cleared and the list is updated, and it
                // receives the slug of the updated ticket.
                replyCallback(updated.slug)
                Unit
            }
            2 -> {
                val activity = owner as MainActivity
                val ticketSlug = (data as String)
                val detail = (payload as com.sylaren.android.data.model.TicketDetailResponse)
                activity.selectedTicket.value = detail
                // Replaces the ticket with the matching slug in place and keeps the order; if no
                // slug matches, the entries stay the same.
                activity.supportTickets.value = (activity.supportTickets.value).map { if (it.slug == ticketSlug) detail.ticket else it }
                Unit
            }
            3 -> {
                val activity = owner as MainActivity
                val repository = activity.app.getAuthRepository()
                val idToken = (payload as GoogleSignInResult).idToken
                val deviceName = (data as String)
                val api = repository.api
                val session = repository.session
                val deviceId = session.getDeviceId()
                val request = GoogleAuthRequest(idToken, deviceName, deviceId = deviceId)
                val type = object : TypeToken<GoogleAuthResponse>() {}.type
                // The session is stored only after the post succeeds; a failing request throws
                // before anything is saved.
                val response: GoogleAuthResponse = api.client.post("/v1/auth/google", request, type)
                session.saveToken(response.token)
                session.saveUserId(response.user.id)
                session.saveEmail(response.user.email)
                val user = response.user
                // Builds a new User from the id, email and plan of the response user, and that
                // User is the value this case returns.
                com.sylaren.android.data.model.User(user.id, user.email, plan = response.user.plan)
            }
            4 -> {
                val scope = owner as CoroutineScope
                val source = data as PointerSource
                val state = payload as GestureState
                // Both tasks run concurrently in the given scope with ids 1 and 2. The case
                // returns the Job of the second launch without waiting for either task.
                scope.launch { GestureTask(source, state, 1).invokeSuspend() }
                scope.launch { GestureTask(source, state, 2).invokeSuspend() }
            }
            else -> {
                // owner is a Compose State whose value is read as a set of entries, data is the
                // host, and payload lists the entries still shown.
                val entries = (owner as State<*>).value as Set<*>
                val host = data as ComposeEntryHost
                val visible = payload as SnapshotStateList<*>
                // Entries that are neither on the back stack nor still shown are marked complete.
                for (entry in entries) {
                    // The cast throws if the set holds anything other than a NavEntry.
                    entry as NavEntry
                    if (!(host.tracker.entries.current.value as List<*>).contains(entry) && !visible.contains(entry)) {
                        host.tracker.markComplete(entry)
                    }
                }
                Unit
            }
        }
    }
}
