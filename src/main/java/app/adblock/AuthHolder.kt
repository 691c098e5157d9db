package app.adblock

import app.api.ApiService
import app.settings.Preferences

/** Immutable container for authentication-related dependencies. */
class AuthHolder(
    val authApi: ApiService,
    val settings: Preferences,
) {
    // The same two objects under the names the sign-in, sign-out and auto-connect code use.
    val api: ApiService get() = authApi
    val session: Preferences get() = settings
    val store: Preferences get() = settings
    val hasSession: Boolean get() = settings.isLoggedIn()
}
