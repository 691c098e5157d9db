/*
 * A token plus its user; that user's email and plan may be null.
 */
package com.sylaren.android.data.model

data class GoogleAuthResponse(
    val token: String,
    val user: AuthUser,
) {
    data class AuthUser(
        val id: Int,
        val email: String?,
        val plan: UserPlan?,
    )
}
