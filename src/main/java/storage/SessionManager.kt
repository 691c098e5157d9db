package storage

import kotlinx.coroutines.flow.SharedFlow

/** Ends the session when the backend refuses its token. */
class SessionManager(private val tokenStore: PreferenceStore) {
    /** Emits the refused token each time a 401 ends the session. */
    val sessionFlow: SharedFlow<String> get() = tokenStore.sessionEnded

    /**
     * [token] is the one the refused request carried: a token saved since (a new sign-in) is
     * kept, and only the current one is cleared.
     */
    @Synchronized
    fun onUnauthorized(token: String?) {
        if (token == null || token != tokenStore.getToken()) return
        tokenStore.clearToken()
        tokenStore.sessionEnded.tryEmit(token)
    }
}
