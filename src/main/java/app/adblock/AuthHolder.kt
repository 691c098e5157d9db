package app.adblock

import app.api.ApiService
import app.settings.Preferences

/** Immutable container for authentication-related dependencies. */
class AuthHolder(
    val authApi: ApiService,
    val settings: Preferences,
)
