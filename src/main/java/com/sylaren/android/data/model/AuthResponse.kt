package com.sylaren.android.data.model

// ── Auth ──────────────────────────────────────────────────────────────────────

data class AuthResponse(
    val token: String,
    val user: User,
)
