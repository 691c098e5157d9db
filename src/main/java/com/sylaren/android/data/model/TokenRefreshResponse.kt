/*
 * Carries a single token string, with no other fields or defaults.
 */
package com.sylaren.android.data.model

data class TokenRefreshResponse(
    val token: String
)
